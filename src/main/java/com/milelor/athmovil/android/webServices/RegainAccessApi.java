/*
 * Declares the Retrofit suspend calls for regaining account access under
 * authentication/regain-access: validating the account, choosing an OTP method, validating or
 * resending the code, and setting a new password. Every call posts a caller-built JsonObject. All
 * but resendOtp read a shared RegainAccessResponse, while resendOtp reads
 * RegainAccessResendOtpResponse.
 */
package com.milelor.athmovil.android.webServices;

import app.model.RegainAccessResendOtpResponse;
import app.model.RegainAccessResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface RegainAccessApi {

    @POST("authentication/regain-access/validate-account")
    Object validateAccount(@Body JsonObject requestBody,
                           Continuation<? super Response<RegainAccessResponse>> continuation);

    @POST("authentication/regain-access/otp-method")
    Object setOtpMethod(@Body JsonObject requestBody,
                        Continuation<? super Response<RegainAccessResponse>> continuation);

    @POST("authentication/regain-access/validate-otp")
    Object validateOtp(@Body JsonObject requestBody,
                       Continuation<? super Response<RegainAccessResponse>> continuation);

    /**
     * Unlike the enrollment resend calls, which are body-less GETs, this resend is a POST with a
     * JsonObject body.
     */
    @POST("authentication/regain-access/resend-otp")
    Object resendOtp(@Body JsonObject requestBody,
                     Continuation<? super Response<RegainAccessResendOtpResponse>> continuation);

    @POST("authentication/regain-access/new-password")
    Object sendNewPassword(@Body JsonObject requestBody,
                           Continuation<? super Response<RegainAccessResponse>> continuation);
}
