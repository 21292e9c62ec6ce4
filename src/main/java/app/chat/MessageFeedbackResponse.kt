/*
 * Wraps a single required message string with no default value.
 */
package app.chat

data class MessageFeedbackResponse(
    val message: String
)
