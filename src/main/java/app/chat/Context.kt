/*
 * Groups an optional conversation id with user and screen details.
 */
package app.chat

data class Context(
    val conversation_id: String?,
    val user: User,
    val screen_info: ScreenInfo
)
