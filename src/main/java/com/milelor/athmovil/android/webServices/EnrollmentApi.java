/*
 * Declares Retrofit suspend endpoints for enrollment under authentication/enrollment, each
 * returning the raw Response wrapping ApiResponse. It differs from AccountEnrollmentApi in its
 * first step (validate-account) and its code-check paths (validate-phone-otp, validate-email-otp).
 * The resend and credentials paths are the same in both interfaces.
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
public interface EnrollmentApi {

    @POST("authentication/enrollment/validate-account")
    Object validateAccount(@Body JsonObject requestId,
                           Continuation<? super Response<ApiResponse>> continuation);

    @POST("authentication/enrollment/validate-phone-otp")
    Object sendPhoneOtp(@Body JsonObject requestId,
                        Continuation<? super Response<ApiResponse>> continuation);

    /**
     * Same GET path as AccountEnrollmentApi.resendPhoneOtp; only the Continuation is passed.
     */
    @GET("authentication/enrollment/phone-resend-otp")
    Object resendPhoneOtp(Continuation<? super Response<ApiResponse>> continuation);

    @POST("authentication/enrollment/validate-email-otp")
    Object sendEmailOtp(@Body JsonObject requestId,
                        Continuation<? super Response<ApiResponse>> continuation);

    @GET("authentication/enrollment/email-resend-otp")
    Object resendEmailOtp(Continuation<? super Response<ApiResponse>> continuation);

    @POST("authentication/enrollment/credentials")
    Object sendPassword(@Body JsonObject requestId,
                        Continuation<? super Response<ApiResponse>> continuation);



}
