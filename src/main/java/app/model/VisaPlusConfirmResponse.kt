/*
 * Wraps a confirmation reply with status, error code and message strings plus a
 * VisaPlusConfirmData payload, so a default response also holds an empty nested consumer.
 */
package app.model

data class VisaPlusConfirmResponse(
    var status: String? = "",
    var data: VisaPlusConfirmData? = VisaPlusConfirmData(),
    var errorcode: String? = "",
    var message: String? = ""
) {
    override fun toString(): String {
        return "VisaPlusConfirmPaynameResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
