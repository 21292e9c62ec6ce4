package com.milelor.athmovil.android.webServices

import app.model.RegainAccessResendOtpResponse
import app.model.RegainAccessResponse

import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every step posts a JSON body. All steps except resendOtp return RegainAccessResponse, so one
 * reply type covers validate, OTP method, OTP check and new password.
 */
@Instrumented
interface RegainAccessApi {

    @POST("authentication/regain-access/validate-account")
    suspend fun validateAccount(@Body requestBody: JsonObject): Response<RegainAccessResponse?>

    @POST("authentication/regain-access/otp-method")
    suspend fun setOtpMethod(@Body requestBody: JsonObject): Response<RegainAccessResponse?>

    @POST("authentication/regain-access/validate-otp")
    suspend fun validateOtp(@Body requestBody: JsonObject): Response<RegainAccessResponse?>

    /**
     * Unlike the enrollment resend calls, this is a POST with a body and has its own response
     * type.
     */
    @POST("authentication/regain-access/resend-otp")
    suspend fun resendOtp(@Body requestBody: JsonObject): Response<RegainAccessResendOtpResponse?>

    @POST("authentication/regain-access/new-password")
    suspend fun sendNewPassword(@Body requestBody: JsonObject): Response<RegainAccessResponse?>
}
