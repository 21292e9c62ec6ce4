/*
 * Status, error code and message for a cancel result, each defaulting to an empty string.
 */
package app.model

data class RequestMoneyCancelResponse(
    var status: String? = "",
    var errorcode: String? = "",
    var message: String? = "",
)
