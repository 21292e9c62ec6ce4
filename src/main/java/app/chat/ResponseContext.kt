/*
 * Holds a conversation_id string, which defaults to empty when none is supplied.
 */
package app.chat

data class ResponseContext(val conversation_id: String = "")
