/*
 * Wraps a status, error code and message around a SendMoneyData payload, which defaults to an
 * instance holding its own defaults.
 */
package app.model

data class SendMoneyResponse(
    var status: String? = "",
    var data: SendMoneyData? = SendMoneyData(),
    var errorcode: String? = "",
    var message: String? = ""
)
{
    override fun toString(): String
    {
        return "VisaPlusSendMoneyResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
