/*
 * Holds a claim id and date, both nullable strings that start empty.
 */
package app.model

data class CreateClaimData(
    var claimId: String? = "",
    var date: String? = ""
) {
    override fun toString(): String {
        return "CreateClaimResponseData(claimId=$claimId, date=$date)"
    }
}
