/*
 * Reply wrapper whose data defaults to an empty ChangeEmailResponseMSData rather than null.
 */
package app.model

data class ChangeEmailResponseMS(
        var status: String? = "",
        var data: ChangeEmailResponseMSData? = ChangeEmailResponseMSData(),
        var errorcode : String? = "",
        var message: String? = ""
)
