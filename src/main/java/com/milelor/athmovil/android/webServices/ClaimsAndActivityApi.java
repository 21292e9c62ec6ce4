/*
 * Declares the Retrofit suspend endpoints for account activity, transfer cancellation, claims and
 * money-request listing. POST calls take a caller-built JsonObject, while the two GET calls use
 * only the path string or a query parameter. Each returns the raw Response, so callers check the
 * status and body.
 */
package com.milelor.athmovil.android.webServices;

import app.model.CancelPendingResponseMS;
import app.model.ClaimsCategoriesResponse;
import app.model.CreateClaimResponse;
import app.model.FindClaimResponse;
import app.model.RequestMoneyDetailsResponse;
import app.model.TransactionDetailsResponseMS;
import app.model.TransactionsHistoryResponse;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Instrumented
public interface ClaimsAndActivityApi {

    @POST("api/personal-activity/activityListPeriod")
    Object getTransfersFrom(@Body JsonObject requestId,
                            Continuation<? super Response<TransactionsHistoryResponse>> continuation);

    @POST("api/personal-activity/activityDetail")
    Object getTransferDetailsBy(@Body JsonObject requestId,
                            Continuation<? super Response<TransactionDetailsResponseMS>> continuation);

    @POST("api/personal-transaction/p2pCancelPending")
    Object cancelPendingWith(@Body JsonObject requestId,
                                Continuation<? super Response<CancelPendingResponseMS>> continuation);

    @GET("api/personal-actions/claims/categories")
    Object getClaimCategories(Continuation<? super Response<ClaimsCategoriesResponse>> continuation);

    @POST("api/personal-actions/claims/find")
    Object findClaim(@Body JsonObject requestId,
                     Continuation<? super Response<FindClaimResponse>> continuation);

    @POST("api/personal-actions/claims/create")
    Object createClaim(@Body JsonObject requestId,
                     Continuation<? super Response<CreateClaimResponse>> continuation);

    /**
     * The flow=TARGET query is fixed in the path and Retrofit appends period after it, so period
     * "30" gives list?flow=TARGET&period=30; a null period is left out.
     * RequestMoneyApi.requestMoneyDetails uses the same path with requestId instead.
     */
    @GET("api/personal-actions/transfer-request/list?flow=TARGET")
    Object getRequestMoneyList(@Query("period") String period,
                           Continuation<? super Response<RequestMoneyDetailsResponse>> continuation);

}
