/*
 * Wraps enrollment calls for the password, email and phone one-time codes, and account validation.
 * Each call forwards straight to the enrollment API.
 */
package app.remote

import app.model.ApiResponse
import com.milelor.athmovil.android.webServices.EnrollmentApi
import com.google.gson.JsonObject
import retrofit2.Response

// Endpoints de OTP/password delegando al EnrollmentApi.
class OtpRepository(private val api: EnrollmentApi) {

    suspend fun sendPassword(body: JsonObject): Response<ApiResponse> =
        api.sendPassword(body)

    suspend fun sendEmailOtp(body: JsonObject): Response<ApiResponse> =
        api.sendEmailOtp(body)

    /**
     * Takes no arguments, unlike sendEmailOtp, so the request carries nothing from the caller.
     */
    suspend fun resendEmailOtp(): Response<ApiResponse> =
        api.resendEmailOtp()

    suspend fun sendPhoneOtp(body: JsonObject): Response<ApiResponse> =
        api.sendPhoneOtp(body)

    /**
     * Also takes no body, the same as the email resend.
     */
    suspend fun resendPhoneOtp(): Response<ApiResponse> =
        api.resendPhoneOtp()

    /**
     * Every call here shares the generic ApiResponse type.
     */
    suspend fun validateAccount(body: JsonObject): Response<ApiResponse> =
        api.validateAccount(body)
}
