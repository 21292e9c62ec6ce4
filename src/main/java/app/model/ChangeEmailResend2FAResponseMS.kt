/*
 * Reply with a status, error code, message and a plain string payload.
 */
package app.model

data class ChangeEmailResend2FAResponseMS(
        var status: String? = "",
        var data: String? = "",
        var errorcode: String? = "",
        var message: String? = ""
)
