/*
 * Wraps a list of claim categories with a status, an error code and a message.
 */
package app.model

data class ClaimsCategoriesResponse(
    var status: String? = "",
    var data: List<ClaimsCategoryData>? = arrayListOf(),
    var errorcode: String? = "",
    var message: String? = ""
)
