package app.model

/***
 *  Data binding object model
 */

data class PaymentResponseData(
        var transactionId: String? = "",
        var dailyRef: String? = "",
        var timestamp: String? = ""
)
