/*
 * Declares two Retrofit suspend calls posting caller-built JsonObject bodies to the iot check-in
 * and payment paths, returning raw Responses. GasPumpApi targets the same paths with its own
 * response types, so a change to either endpoint's reply affects both interfaces.
 */
package com.milelor.athmovil.android.webServices;

import app.model.IoTCheckInResponse;
import app.model.IoTPaymentResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface IotPaymentApi {

    @POST("api/business-transaction/iot/checkIn")
    Object iotCheckIn(@Body JsonObject requestBody,
                      Continuation<? super Response<IoTCheckInResponse>> continuation);

    @POST("api/business-transaction/iot/payment")
    Object iotPayment(@Body JsonObject requestBody,
                      Continuation<? super Response<IoTPaymentResponse>> continuation);
}
