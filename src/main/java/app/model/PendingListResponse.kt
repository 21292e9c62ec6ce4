/*
 * Status plus a list of PendingListData that defaults to empty.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class PendingListResponse(
    var status: String? = "",
    var data: List<PendingListData>? = emptyList()
)
