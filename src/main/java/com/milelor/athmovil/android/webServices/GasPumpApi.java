/*
 * Declares two Retrofit suspend calls posting caller-built JsonObject bodies to the iot check-in
 * and payment paths. IotPaymentApi posts to the same two paths but reads the replies as different
 * response types.
 */
package com.milelor.athmovil.android.webServices;

import app.model.PayAtPumpCheckInResponse;
import app.model.PayAtPumpPaymentResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface GasPumpApi {
    @POST("api/business-transaction/iot/checkIn")
    Object checkInAtPump(@Body JsonObject requestBody,
                         Continuation<? super Response<PayAtPumpCheckInResponse>> continuation);

    @POST("api/business-transaction/iot/payment")
    Object payForGas(@Body JsonObject requestBody,
                     Continuation<? super Response<PayAtPumpPaymentResponse>> continuation);

}
