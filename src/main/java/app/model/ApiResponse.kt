package app.model

import com.milelor.athmovil.android.model.responses.AuthorizationTokenResponse

/**
 * Reply of the enrollment endpoints: success carries data (with the step's access token), an
 * error reply leaves data null.
 */
data class ApiResponse(
    var status: String? = "",
    var data: ApiResponseData? = null
)

data class ApiResponseData(
    var token: AuthorizationTokenResponse? = null
)
