/*
 * Wraps a reply made of a status, a mutable list of PathItem entries, an error code and a message;
 * every field starts empty rather than null.
 */
package app.model

import com.milelor.athmovil.android.objects.PathItem

data class DonatePathListResponse(
    var status: String? = "",
    var data: MutableList<PathItem>? = ArrayList(),
    var errorcode: String? = "",
    var message: String? = ""
) {
    override fun toString(): String {
        return "DonatePathListResponseMS(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
