/*
 * Holds a response text and a list of questions, and both default to empty.
 */
package app.chat

data class Content(
    val response:String = "",
    val questions: List<String> = emptyList()
    )
