/*
 * Holds a payment's transaction id and a numeric timestamp, both nullable.
 */
package app.model

data class IoTPaymentData(
    var transactionId: String? = "",
    var timestamp: Long? = 0
)
