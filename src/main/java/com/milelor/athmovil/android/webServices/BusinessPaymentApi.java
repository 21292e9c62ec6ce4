/*
 * Declares the Retrofit suspend endpoints a business-payment flow uses: filtered business paths,
 * frequent P2B entries, the payment post and the business configuration. Bodies are caller-built
 * JsonObjects and results come back as raw Responses. A non-success HTTP status therefore does not
 * throw and must be checked through the Response.
 */
package com.milelor.athmovil.android.webServices;

import app.model.BusinessTipsResponse;
import app.model.FrequentsPathListResponse;
import app.model.PathListResponseMS;
import app.model.PaymentResponseMS;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Instrumented
public interface BusinessPaymentApi {

    @POST("api/business-customer/business/businessPathList")
    Object getFilteredPaths(@Body JsonObject requestBody,
                     Continuation<? super Response<PathListResponseMS>> continuation);

    /**
     * The type=P2B filter is fixed in the path string, so this call takes no argument besides the
     * Continuation.
     */
    @GET("api/personal-customer/customer/frequents?type=P2B")
    Object getFrequentPaths(Continuation<? super Response<FrequentsPathListResponse>> continuation);

    @POST("api/business-transaction/paymentp2b")
    Object sendBusinessPayment(@Body JsonObject requestBody,
                         Continuation<? super Response<PaymentResponseMS>> continuation);

    @POST("api/business-customer/business/getBusinessConfiguration")
    Object getBusinessTips(@Body JsonObject requestBody,
                           Continuation<? super Response<BusinessTipsResponse>> continuation);

}
