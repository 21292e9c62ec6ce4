package com.milelor.athmovil.android.webServices;

import app.model.DeclinePaymentResponse;
import app.model.NotificationsResponse;
import app.model.PendingListResponse;
import j6.b_2;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Instrumented
public interface PaymentNotificationApi {

    /**
     * Declining is sent to the b2c cancel endpoint, so a decline and a cancel are the same server
     * call.
     */
    @POST("api/business-transaction/b2c/cancel")
    Object declinePayment(@Body JsonObject requestBody,
                          b_2<? super Response<DeclinePaymentResponse>> continuation);

    /**
     * Notifications come from personal-customer, while the pending list comes from
     * business-transaction.
     */
    @GET("api/personal-customer/notifications")
    Object getNotifications(b_2<? super Response<NotificationsResponse>> continuation);

    @GET("api/business-transaction/b2c/pendingList")
    Object getPendingList(b_2<? super Response<PendingListResponse>> continuation);

}
