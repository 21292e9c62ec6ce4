/*
 * Response wrapper whose data is a plain string, with every field defaulting to empty.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class BlockContactResponse(
    var status: String? = "",
    var data: String? = "",
    var errorcode: String? = "",
    var message: String? = "",
)
