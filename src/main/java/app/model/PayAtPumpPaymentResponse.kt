package app.model

/***
 *  Response data binding object
 */

data class PayAtPumpPaymentResponse(
        var status: String?  = "",
        var data: PayAtPumpPaymentData? = PayAtPumpPaymentData()
)
