/*
 * Same wrapper shape as the other responses, but its data payload is a plain string.
 */
package app.model

data class CardResponseMS(
    var status: String?="",
    var data: String? ="",
    var errorcode: String? ="",
    var message: String? =""
)
