/*
 * Holds four nullable strings, each defaulting to empty rather than null.
 */
package app.model

data class ChangePhoneResend2FAResponseMS(
    var status: String? = "",
    var data: String? = "",
    var errorcode: String? = "",
    var message: String? = ""
)
