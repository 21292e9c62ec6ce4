/*
 * Holds one pending disbursement entry, with nullable fields defaulting to empty strings or 0.0.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class PendingListData(
    var disbursementId: String? = "",
    var disbursementStatus: String? = "",
    var businessPath: String? = "",
    var creationDate: String? = "",
    var pinCode: String? = "",
    var amount: Double? = 0.0,
    var message: String? = "",
    var headerType: Boolean = false,
    var headerTitle: String? = "",
    var timeStamp: Long = 0
)
