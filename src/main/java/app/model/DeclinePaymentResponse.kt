/*
 * Carries the status and data strings of a payment decline reply, both empty by default.
 */
package app.model

data class DeclinePaymentResponse(
    var status: String? = "",
    var data: String? = ""
) {
    override fun toString(): String {
        return "DeclinePaymentResponse(status=$status, data=$data)"
    }
}
