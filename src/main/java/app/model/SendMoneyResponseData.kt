/*
 * Payload with a transaction id, a timestamp defaulting to zero, and a status.
 */
package app.model

data class SendMoneyResponseData(
        var transactionId: String? = "",
        var timestamp: Long? = 0,
        var transactionStatus: String? = ""
)
