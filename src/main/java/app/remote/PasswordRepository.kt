/*
 * Offers the same code-sending calls as OtpRepository, but through AccountEnrollmentApi. It adds
 * password creation and information validation.
 */
package app.remote

import app.model.ApiResponse
import com.milelor.athmovil.android.webServices.AccountEnrollmentApi
import com.google.gson.JsonObject
import retrofit2.Response

// Endpoints de password/validateInformation/OTP delegando al AccountEnrollmentApi.
class PasswordRepository(private val api: AccountEnrollmentApi) {

    suspend fun createPassword(body: JsonObject): Response<ApiResponse> =
        api.createPassword(body)

    /**
     * Takes no arguments, so the resend forwards a call with no body.
     */
    suspend fun resendEmailOtp(): Response<ApiResponse> =
        api.resendEmailOtp()

    suspend fun resendPhoneOtp(): Response<ApiResponse> =
        api.resendPhoneOtp()

    suspend fun sendEmailOtp(body: JsonObject): Response<ApiResponse> =
        api.sendEmailOtp(body)

    /**
     * The caller's body is forwarded unchanged.
     */
    suspend fun sendPhoneOtp(body: JsonObject): Response<ApiResponse> =
        api.sendPhoneOtp(body)

    /**
     * Every method returns the generic ApiResponse. Results differ only in content, not in type.
     */
    suspend fun validateInformation(body: JsonObject): Response<ApiResponse> =
        api.validateInformation(body)
}
