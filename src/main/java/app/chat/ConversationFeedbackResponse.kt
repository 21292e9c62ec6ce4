/*
 * Holds a single message string, which may be null.
 */
package app.chat

data class ConversationFeedbackResponse(
    val message: String?
)
