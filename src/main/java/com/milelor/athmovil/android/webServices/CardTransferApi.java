/*
 * Declares one Retrofit suspend call that posts a caller-built JsonObject to the card-to-card
 * transfer endpoint and returns the raw Response holding a TransferResponse, with no validation of
 * the body here.
 */
package com.milelor.athmovil.android.webServices;

import com.milelor.athmovil.android.model.responses.TransferResponse;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface CardTransferApi {

    @POST("api/personal-transaction/transferBetweenCards")
    Object transferBetweenCards(@Body JsonObject requestBody,
                          Continuation<? super Response<TransferResponse>> continuation);

}
