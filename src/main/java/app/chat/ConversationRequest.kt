package app.chat

/**
 * message holds a list of Message entries, not a single message.
 */
data class ConversationRequest(
    val context: Context,
    val message: List<Message>
)
