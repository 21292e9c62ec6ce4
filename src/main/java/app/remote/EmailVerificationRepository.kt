/*
 * Forwards each step of changing an account email to the cloud API: the change itself, and sending
 * and resending both the validation code and the two-factor code. Every body is passed as given.
 */
package app.remote

import app.model.ChangeEmailResend2FAResponseMS
import app.model.ChangeEmailResponseMS
import com.milelor.athmovil.android.webServices.CloudApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de verificacion de email (incluye 2FA) delegando al CloudApi.
class EmailVerificationRepository(private val api: CloudApi) {

    suspend fun modifyEmail(body: JsonObject): Response<ChangeEmailResponseMS> =
        api.modifyEmail(body)

    /**
     * Both two-factor calls return ChangeEmailResend2FAResponseMS. modifyEmail and the plain code
     * calls return ChangeEmailResponseMS.
     */
    suspend fun resendTwoFactorValidationCode(body: JsonObject): Response<ChangeEmailResend2FAResponseMS> =
        api.resendTwoFactorValidationCode(body)

    /**
     * Resending takes a JSON body here, unlike the bodiless resends in OtpRepository.
     */
    suspend fun resendValidationCode(body: JsonObject): Response<ChangeEmailResponseMS> =
        api.resendValidationCode(body)

    suspend fun sendTwoFactorValidationCode(body: JsonObject): Response<ChangeEmailResend2FAResponseMS> =
        api.sendTwoFactorValidationCode(body)

    suspend fun sendValidationCode(body: JsonObject): Response<ChangeEmailResponseMS> =
        api.sendValidationCode(body)
}
