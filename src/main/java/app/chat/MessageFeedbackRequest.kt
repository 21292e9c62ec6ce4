/*
 * Names one message within a conversation plus its feedback text; all fields are required.
 */
package app.chat

data class MessageFeedbackRequest(
    val conversation_id: String,
    val message_id: String,
    val feedback: String
)
