/*
 * Pairs a role string with message text; neither field has a default.
 */
package app.chat

data class Message(
    val role: String,
    val content: String
)
