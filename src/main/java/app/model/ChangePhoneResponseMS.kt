/*
 * Holds nullable status, errorcode and message strings, with data defaulting to a new
 * ChangePhoneResponseMSData.
 */
package app.model

data class ChangePhoneResponseMS(
    var status: String? = "",
    var data: ChangePhoneResponseMSData? = ChangePhoneResponseMSData(),
    var errorcode: String? = "",
    var message: String? = ""
)
