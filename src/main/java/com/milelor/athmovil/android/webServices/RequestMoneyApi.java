/*
 * Declares Retrofit suspend calls for money requests: creating a request, paying one, reading one
 * by id, updating its status, looking up a customer name by phone and blocking a customer. Bodies
 * are caller-built JsonObjects, and results are raw Responses that callers must check.
 */
package com.milelor.athmovil.android.webServices;

import app.model.BlockContactResponse;
import app.model.RegisteredClientNameResponseMS;
import app.model.RequestMoneyCancelResponse;
import app.model.RequestMoneyDetailsResponse;
import app.model.RequestMoneyResponse;
import app.model.RequestMoneyTransferResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@Instrumented
public interface RequestMoneyApi {

    @POST("api/personal-transaction/transfer-request/p2pTransfer")
    Object requestMoneyTransfer(@Body JsonObject requestBody,
                           Continuation<? super Response<RequestMoneyTransferResponse>> continuation);

    @POST("api/personal-actions/transfer-request/create")
    Object requestMoneyCreate(@Body JsonObject requestBody,
                      Continuation<? super Response<RequestMoneyResponse>> continuation);

    /**
     * Same list path as ClaimsAndActivityApi.getRequestMoneyList, but queried by requestId without
     * the flow=TARGET filter. Retrofit appends ?requestId=value and drops the parameter when it is
     * null.
     */
    @GET("api/personal-actions/transfer-request/list")
    Object requestMoneyDetails(@Query("requestId") String requestId,
                          Continuation<? super Response<RequestMoneyDetailsResponse>> continuation);

    /**
     * Cancellation is sent as a PUT to update-status, and the JsonObject body is its only input.
     */
    @PUT("api/personal-actions/transfer-request/update-status")
    Object requestMoneyCancel(@Body JsonObject requestBody,
                          Continuation<? super Response<RequestMoneyCancelResponse>> continuation);

    @GET("api/personal-customer/customer/getCustomerNameByPhoneNumber")
    Object getClientName(@Query("phoneNumber") String phoneNumber,
                         Continuation<? super Response<RegisteredClientNameResponseMS>> continuation);

    @POST("api/personal-customer/money-request/blockCustomer")
    Object blockContact(@Body JsonObject requestBody,
                        Continuation<? super Response<BlockContactResponse>> continuation);

}
