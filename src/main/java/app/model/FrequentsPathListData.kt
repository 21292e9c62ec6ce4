/*
 * Holds a nullable list of PathItem entries, which defaults to an empty list rather than null.
 */
package app.model

import com.milelor.athmovil.android.objects.PathItem

data class FrequentsPathListData(
    var lastTransactionTo: List<PathItem>? = arrayListOf()
)
{
    override fun toString(): String
    {
        return "FrequentsPathListResponseDataMS(lastTransactionTo=$lastTransactionTo)"
    }
}
