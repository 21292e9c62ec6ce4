package app.model

/***
 *  Data binding object
 */

data class PayAtPumpPaymentData(
        var transactionId: String? = "",
        var timestamp: Long? = 0
)
