/*
 * Same wrapper shape, but data is a list that defaults to empty.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class BlockedContactsResponse(
    var status: String? = "",
    var data: List<BlockedContactsResponseData>? = emptyList(),
    var errorcode: String? = "",
    var message: String? = ""
)
