package com.milelor.athmovil.android.webServices

import app.model.ApiResponse

import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * This interface validates customer information instead of an account, and uses the *-code paths
 * for the phone and email checks.
 */
@Instrumented
interface AccountEnrollmentApi {

    @POST("authentication/enrollment/validate-customer-information")
    suspend fun validateInformation(@Body requestId: JsonObject): Response<ApiResponse>

    @POST("authentication/enrollment/validate-phone-code")
    suspend fun sendPhoneOtp(@Body requestId: JsonObject): Response<ApiResponse>

    @GET("authentication/enrollment/phone-resend-otp")
    suspend fun resendPhoneOtp(): Response<ApiResponse>

    @POST("authentication/enrollment/validate-email-code")
    suspend fun sendEmailOtp(@Body requestId: JsonObject): Response<ApiResponse>

    @GET("authentication/enrollment/email-resend-otp")
    suspend fun resendEmailOtp(): Response<ApiResponse>

    /**
     * Posts to the same credentials path as EnrollmentApi.sendPassword.
     */
    @POST("authentication/enrollment/credentials")
    suspend fun createPassword(@Body requestId: JsonObject): Response<ApiResponse>



}
