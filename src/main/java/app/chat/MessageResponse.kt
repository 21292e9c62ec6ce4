/*
 * Bundles a reply's context, role and content; every field has a default.
 */
package app.chat

data class MessageResponse(
    val context: MessageContext = MessageContext(),
    val role: String = "",
    val content: Content = Content()
)
