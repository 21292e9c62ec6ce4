package app.remote

import app.model.ChangePhoneResend2FAResponse
import app.model.ChangePhoneResponse
import com.milelor.athmovil.android.webServices.CloudApiService
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de verificacion de telefono (incluye 2FA) delegando al CloudApiService.
class PhoneVerificationRepository(private val api: CloudApiService) {

    /**
     * resendTwoFactorValidationCode returns ChangePhoneResend2FAResponse.
     * sendTwoFactorValidationCode and the other calls return ChangePhoneResponse.
     */
    suspend fun modifyPhone(body: JsonObject): Response<ChangePhoneResponse> =
        api.modifyPhone(body)

    suspend fun resendTwoFactorValidationCode(body: JsonObject): Response<ChangePhoneResend2FAResponse> =
        api.resendTwoFactorValidationCode(body)

    suspend fun resendValidationCode(body: JsonObject): Response<ChangePhoneResponse> =
        api.resendValidationCode(body)

    suspend fun sendTwoFactorValidationCode(body: JsonObject): Response<ChangePhoneResponse> =
        api.sendTwoFactorValidationCode(body)

    suspend fun sendValidationCode(body: JsonObject): Response<ChangePhoneResponse> =
        api.sendValidationCode(body)
}
