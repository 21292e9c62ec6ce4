/*
 * Identifies a reply message by id and timestamp, defaulting to empty and zero.
 */
package app.chat

data class MessageContext(
    val message_id: String = "",
    val timestamp: Long = 0
)
