/*
 * Pairs an error message with an error code, both defaulting to empty strings.
 */
package app.model

data class ErrorDetails(
    var errorMessage: String? = "",
    var errorCode: String? = ""
    ) {
    override fun toString(): String {
        return "ErrorResponseErrors(errorMessage=$errorMessage, errorCode=$errorCode)"
    }
}
