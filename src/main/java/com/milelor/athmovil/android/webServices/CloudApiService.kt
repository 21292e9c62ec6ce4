package com.milelor.athmovil.android.webServices

import app.model.ChangePhoneResend2FAResponseMS
import app.model.ChangePhoneResponseMS

import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Change of phone number on the cloud client: every step posts a JSON body keyed by
 * "phoneNumber" (the code steps add "validationCode" and "deviceinfo"). Business errors come
 * back as HTTP 409.
 */
interface CloudApiService {

    @POST("api/personal-customer/customer/modify-phone")
    suspend fun modifyPhone(@Body requestBody: JsonObject): Response<ChangePhoneResponseMS>

    @POST("api/personal-customer/customer/modify-phone/validate-code")
    suspend fun sendValidationCode(@Body requestBody: JsonObject): Response<ChangePhoneResponseMS>

    @POST("api/personal-customer/customer/modify-phone/resend-code")
    suspend fun resendValidationCode(@Body requestBody: JsonObject): Response<ChangePhoneResponseMS>

    @POST("api/personal-customer/customer/modify-phone/validate-2fa-code")
    suspend fun sendTwoFactorValidationCode(@Body requestBody: JsonObject): Response<ChangePhoneResponseMS>

    @POST("api/personal-customer/customer/modify-phone/resend-2fa-code")
    suspend fun resendTwoFactorValidationCode(@Body requestBody: JsonObject): Response<ChangePhoneResend2FAResponseMS>
}
