package app.model

/***
 *  Response data binding object model
 */

data class PayAtPumpCheckInResponse(
        var status: String? = "",
        var data: PayAtPumpCheckInData? = PayAtPumpCheckInData()
)
