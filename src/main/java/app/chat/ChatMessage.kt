/*
 * Sealed hierarchy of chat entries: one shared Idle object, plus data classes that carry
 * conversation and message ids, question text or message content.
 */
package app.chat

sealed class ChatMessage {
    object Idle : ChatMessage()

    data class ReceiverDataMessage(
        val idConversation:String,
        val idMessage:String,
    ) : ChatMessage()

    data class ReceiverDataQuestion(
        val question:String
    ) : ChatMessage()


    data class ReceiverMessage(
        val idConversation:String ,
        val idMessage:String ,
        val content: String,
        var isHeader: Boolean = false,
        var isLiked : Boolean = false,
        var isDisliked: Boolean = false,

        ) : ChatMessage()

    data class SenderMessage(
        val idConversation: String,
        val idMessage:String,
        val content: String,
    ) : ChatMessage()
}
