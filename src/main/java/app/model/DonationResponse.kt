/*
 * A reply's status, data, error code and message, with data defaulting to an empty
 * DonationResponseData.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class DonationResponse(
    var status: String? = "",
    var data: DonationResponseData? = DonationResponseData(),
    var errorcode: String? = "",
    var message: String? = "",
)
