/*
 * Declares the Retrofit endpoints for enrollment under authentication/enrollment:
 * customer-information validation, phone and email code checks with body-less resend calls, and
 * credential creation. Every method ends with a Continuation, so Retrofit runs it as a Kotlin
 * suspend call. The Object return is either the Response wrapping ApiResponse or the coroutine
 * suspension marker.
 */
package com.milelor.athmovil.android.webServices;

import app.model.ApiResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Instrumented
public interface AccountEnrollmentApi {

    /**
     * The JsonObject is serialized as the request body by whatever converter the Retrofit instance
     * was built with; nothing here checks its fields.
     */
    @POST("authentication/enrollment/validate-customer-information")
    Object validateInformation(@Body JsonObject requestId,
            Continuation<? super Response<ApiResponse>> continuation);

    @POST("authentication/enrollment/validate-phone-code")
    Object sendPhoneOtp(@Body JsonObject requestId,
            Continuation<? super Response<ApiResponse>> continuation);

    @GET("authentication/enrollment/phone-resend-otp")
    Object resendPhoneOtp(Continuation<? super Response<ApiResponse>> continuation);

    @POST("authentication/enrollment/validate-email-code")
    Object sendEmailOtp(@Body JsonObject requestId,
            Continuation<? super Response<ApiResponse>> continuation);

    @GET("authentication/enrollment/email-resend-otp")
    Object resendEmailOtp(Continuation<? super Response<ApiResponse>> continuation);

    /**
     * Shares its path with EnrollmentApi.sendPassword, so both interfaces post credentials to the
     * same endpoint.
     */
    @POST("authentication/enrollment/credentials")
    Object createPassword(@Body JsonObject requestId,
            Continuation<? super Response<ApiResponse>> continuation);



}
