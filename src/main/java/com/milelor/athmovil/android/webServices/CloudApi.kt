package com.milelor.athmovil.android.webServices

import app.model.ChangeEmailResend2FAResponseMS
import app.model.ChangeEmailResponseMS

import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Change of e-mail on the cloud client: every step posts a JSON body keyed by "email" (the code
 * steps add "validationCode" and "deviceinfo"). Business errors come back as HTTP 409.
 */
interface CloudApi {

    @POST("api/personal-customer/customer/modify-email")
    suspend fun modifyEmail(@Body requestBody: JsonObject): Response<ChangeEmailResponseMS>

    @POST("api/personal-customer/customer/modify-email/validate-code")
    suspend fun sendValidationCode(@Body requestBody: JsonObject): Response<ChangeEmailResponseMS>

    @POST("api/personal-customer/customer/modify-email/resend-code")
    suspend fun resendValidationCode(@Body requestBody: JsonObject): Response<ChangeEmailResponseMS>

    @POST("api/personal-customer/customer/modify-email/validate-2fa-code")
    suspend fun sendTwoFactorValidationCode(@Body requestBody: JsonObject): Response<ChangeEmailResend2FAResponseMS>

    @POST("api/personal-customer/customer/modify-email/resend-2fa-code")
    suspend fun resendTwoFactorValidationCode(@Body requestBody: JsonObject): Response<ChangeEmailResend2FAResponseMS>
}
