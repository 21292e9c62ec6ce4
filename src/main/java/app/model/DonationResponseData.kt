/*
 * Holds a donation's transaction id and timestamp as nullable strings that default to empty.
 */
package app.model

data class DonationResponseData(
    var transactionId: String? = "",
    var timestamp: String? = ""
) {
    override fun toString(): String {
        return "DonationResponseData(transactionId=$transactionId, timestamp=$timestamp)"
    }
}
