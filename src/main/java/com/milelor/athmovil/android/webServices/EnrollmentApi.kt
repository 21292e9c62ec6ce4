package com.milelor.athmovil.android.webServices

import app.model.ApiResponse

import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The resend and credentials paths are shared with AccountEnrollmentApi, but the validate
 * endpoints differ. This interface uses validate-phone-otp and validate-email-otp, while
 * AccountEnrollmentApi uses validate-phone-code and validate-email-code.
 */
@Instrumented
interface EnrollmentApi {

    @POST("authentication/enrollment/validate-account")
    suspend fun validateAccount(@Body requestId: JsonObject): Response<ApiResponse>

    @POST("authentication/enrollment/validate-phone-otp")
    suspend fun sendPhoneOtp(@Body requestId: JsonObject): Response<ApiResponse>

    @GET("authentication/enrollment/phone-resend-otp")
    suspend fun resendPhoneOtp(): Response<ApiResponse>

    @POST("authentication/enrollment/validate-email-otp")
    suspend fun sendEmailOtp(@Body requestId: JsonObject): Response<ApiResponse>

    @GET("authentication/enrollment/email-resend-otp")
    suspend fun resendEmailOtp(): Response<ApiResponse>

    @POST("authentication/enrollment/credentials")
    suspend fun sendPassword(@Body requestId: JsonObject): Response<ApiResponse>



}
