/*
 * Groups a screen id with its breadcrumb strings and an untyped list of fields.
 */
package app.chat

data class ScreenInfo(
    val id: String,
    val breadcrumbs: List<String>,
    val fields: List<Any>
)
