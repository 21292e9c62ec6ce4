/*
 * Pairs a payment status string with an IoTPaymentData payload object.
 */
package app.model

data class IoTPaymentResponse(
    var status: String? = "",
    var data: IoTPaymentData? = IoTPaymentData()
)
