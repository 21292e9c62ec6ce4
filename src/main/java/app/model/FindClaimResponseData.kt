/*
 * Carries a claim's id, its date text and whether a claim is allowed.
 */
package app.model

data class FindClaimResponseData (
                            var claimId: String? = "",
                            var date: String? = "",
                            var isClaimAllowed: Boolean? = false
)
