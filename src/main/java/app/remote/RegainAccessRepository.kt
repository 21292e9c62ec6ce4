/*
 * Each step hands the caller's JSON body to RegainAccessApi and returns the raw Retrofit Response.
 * The body type is nullable, so callers must handle a reply with no body as well as a failed
 * status.
 */
package app.remote

import app.model.RegainAccessResendOtpResponse
import app.model.RegainAccessResponse
import com.milelor.athmovil.android.webServices.RegainAccessApi
import com.google.gson.JsonObject
import retrofit2.Response

// Pasos de recuperación de acceso delegando al RegainAccessApi.
class RegainAccessRepository(private val api: RegainAccessApi) {

    suspend fun validateAccount(body: JsonObject): Response<RegainAccessResponse?> =
        api.validateAccount(body)

    suspend fun setOtpMethod(body: JsonObject): Response<RegainAccessResponse?> =
        api.setOtpMethod(body)

    suspend fun validateOtp(body: JsonObject): Response<RegainAccessResponse?> =
        api.validateOtp(body)

    /**
     * Only resend has its own reply type; every other step shares RegainAccessResponse.
     */
    suspend fun resendOtp(body: JsonObject): Response<RegainAccessResendOtpResponse?> =
        api.resendOtp(body)

    suspend fun sendNewPassword(body: JsonObject): Response<RegainAccessResponse?> =
        api.sendNewPassword(body)
}
