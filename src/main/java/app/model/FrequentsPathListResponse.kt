/*
 * Wraps a status, error code and message around a FrequentsPathListData payload; each field is
 * nullable but defaults to a non-null value.
 */
package app.model

data class FrequentsPathListResponse(
    var status: String? = "",
    var data: FrequentsPathListData? = FrequentsPathListData(),
    var errorcode: String? = "",
    var message: String? = ""
)
{
    override fun toString(): String
    {
        return "FrequentsPathListResponseMS(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
