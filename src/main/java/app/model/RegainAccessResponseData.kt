/*
 * Regain-access result holding contact details, username, validity flag and token, each nullable
 * with an empty or false default.
 */
package app.model

import com.milelor.athmovil.android.model.responses.AuthorizationTokenResponse

data class RegainAccessResponseData(
    var email: String? = "",
    var phoneNumber: String? = "",
    var token: AuthorizationTokenResponse? = AuthorizationTokenResponse(),
    var isValid: Boolean? = false,
    var username: String? = ""
)
