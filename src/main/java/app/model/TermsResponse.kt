/*
 * Response whose data is a single nullable Boolean defaulting to false, alongside a status, error
 * code and message.
 */
package app.model

data class TermsResponse(
    var status: String? = "",
    var data: Boolean? = false,
    var errorcode: String? = "",
    var message: String? = ""
)
{
    override fun toString(): String
    {
        return "VisaPlusTermsResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
