/*
 * Minimal status and data pair, both defaulting to empty strings.
 */
package app.model

import androidx.annotation.Keep

@Keep
data class RegainAccessResendOtpResponse(
    var status: String? = "",
    var data: String? = ""
)
