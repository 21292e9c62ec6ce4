/*
 * Forwards each step of changing an account phone to the cloud API service, passing every JSON
 * body as given. Each call returns the raw Response.
 */
package app.remote

import app.model.ChangePhoneResend2FAResponseMS
import app.model.ChangePhoneResponseMS
import com.milelor.athmovil.android.webServices.CloudApiService
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de verificacion de telefono (incluye 2FA) delegando al CloudApiService.
class PhoneVerificationRepository(private val api: CloudApiService) {

    /**
     * resendTwoFactorValidationCode returns ChangePhoneResend2FAResponseMS.
     * sendTwoFactorValidationCode and the other calls return ChangePhoneResponseMS.
     */
    suspend fun modifyPhone(body: JsonObject): Response<ChangePhoneResponseMS> =
        api.modifyPhone(body)

    /**
     * Unlike the email version, only the resend returns the two-factor response type.
     */
    suspend fun resendTwoFactorValidationCode(body: JsonObject): Response<ChangePhoneResend2FAResponseMS> =
        api.resendTwoFactorValidationCode(body)

    /**
     * Both validation code calls take a JSON body, unlike the bodiless resends in OtpRepository.
     */
    suspend fun resendValidationCode(body: JsonObject): Response<ChangePhoneResponseMS> =
        api.resendValidationCode(body)

    /**
     * Callers parse this result like modifyPhone, not like the two-factor resend.
     */
    suspend fun sendTwoFactorValidationCode(body: JsonObject): Response<ChangePhoneResponseMS> =
        api.sendTwoFactorValidationCode(body)

    suspend fun sendValidationCode(body: JsonObject): Response<ChangePhoneResponseMS> =
        api.sendValidationCode(body)
}
