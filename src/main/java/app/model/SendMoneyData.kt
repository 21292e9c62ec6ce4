/*
 * Carries a transaction id and a Long timestamp, defaulting to an empty string and zero.
 */
package app.model

data class SendMoneyData(
    var transactionId: String? = "",
    var timestamp: Long? = 0
)
{
    override fun toString(): String
    {
        return "VisaPlusSendMoneyData(transactionId=$transactionId, timestamp=$timestamp)"
    }
}
