/*
 * Holds a chat reply's context and message, both default-constructed when omitted.
 */
package app.chat

data class ConversationResponse(
    val context: ResponseContext = ResponseContext(),
    val message: MessageResponse = MessageResponse()
)
