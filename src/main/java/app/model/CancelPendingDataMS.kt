/*
 * Holds one transaction's id, status and timestamp, each nullable with a non-null default.
 */
package app.model

data class CancelPendingDataMS(
    var transactionId: String? = "",
    var transactionStatus: String? = "",
    var timestamp: Long? = 0
)
