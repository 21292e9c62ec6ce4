/*
 * Payload that carries a validity flag, false by default, and an email.
 */
package app.model

data class ChangeEmailResponseMSData(
        var isValid : Boolean = false,
        var email: String? = ""
)
