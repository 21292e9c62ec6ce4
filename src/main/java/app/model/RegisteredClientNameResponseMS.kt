/*
 * Status, a plain string payload, error code and message, each nullable and defaulting to empty.
 */
package app.model

data class RegisteredClientNameResponseMS(
        var status: String? = "",
        var data: String? = "",
        var errorcode: String? = "",
        var message: String? = ""
)
