/*
 * Declares Retrofit suspend calls for notifications and pending b2c payments. Two body-less GETs
 * fetch the notification list and the pending list, and a POST cancels a payment using a
 * caller-built JsonObject.
 */
package com.milelor.athmovil.android.webServices;

import app.model.DeclinePaymentResponse;
import app.model.NotificationsResponse;
import app.model.PendingListResponse;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Instrumented
public interface PaymentNotificationApi {

    @POST("api/business-transaction/b2c/cancel")
    Object declinePayment(@Body JsonObject requestBody,
                          Continuation<? super Response<DeclinePaymentResponse>> continuation);

    /**
     * Both GETs take only the Continuation; no body or query is sent.
     */
    @GET("api/personal-customer/notifications")
    Object getNotifications(Continuation<? super Response<NotificationsResponse>> continuation);

    @GET("api/business-transaction/b2c/pendingList")
    Object getPendingList(Continuation<? super Response<PendingListResponse>> continuation);

}
