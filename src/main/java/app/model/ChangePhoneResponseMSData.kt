/*
 * Pairs an isValid flag, false by default, with a nullable phoneNumber defaulting to empty.
 */
package app.model

data class ChangePhoneResponseMSData(
    var isValid: Boolean = false,
    var phoneNumber: String? = ""
)
