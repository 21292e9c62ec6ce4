/*
 * Response wrapper whose data defaults to a new PaymentResponseData instead of null.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class PaymentResponseMS(
    var status: String? = "",
    var data: PaymentResponseData? = PaymentResponseData(),
    var errorcode: String? = "",
    var message: String? = "",
)
