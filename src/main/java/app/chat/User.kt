/*
 * Wraps a single non-null id string, with equality based on that id.
 */
package app.chat

data class User(val id: String)
