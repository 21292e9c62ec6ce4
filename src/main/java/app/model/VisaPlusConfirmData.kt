/*
 * Pairs a confirmation result string with a VisaPlusConsumer, which defaults to a new empty
 * consumer rather than null.
 */
package app.model

data class VisaPlusConfirmData(
    var confirmResult: String? = "",
    var consumer: VisaPlusConsumer? = VisaPlusConsumer()
) {
    override fun toString(): String {
        return "VisaPlusConfirmPaynameData(confirmResult=$confirmResult, consumer=$consumer)"
    }
}
