/*
 * Pairs an id with a name; both are nullable and default to zero and an empty string.
 */
package app.model

data class ClaimsCategoryData(
    var id: Int? = 0,
    var name: String? = ""
)
