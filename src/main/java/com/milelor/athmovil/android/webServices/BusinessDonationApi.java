/*
 * Declares three Retrofit suspend endpoints for business donations: reading a business's
 * configuration, listing donation paths, and posting a donation. Each takes a caller-built
 * JsonObject body and returns the raw Response, so status checks and null bodies are left to
 * callers.
 */
package com.milelor.athmovil.android.webServices;

import app.model.BusinessTipsResponse;
import app.model.DonatePathListResponse;
import app.model.DonationResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface BusinessDonationApi {
    /**
     * Same path and BusinessTipsResponse type as BusinessPaymentApi.getBusinessTips.
     */
    @POST("api/business-customer/business/getBusinessConfiguration")
    Object getBusinessTips(@Body JsonObject requestBody,
                           Continuation<? super Response<BusinessTipsResponse>> continuation);

    @POST("api/business-customer/business/donationPathList")
    Object getDonationsPaths(@Body JsonObject requestBody,
                             Continuation<? super Response<DonatePathListResponse>> continuation);

    @POST("api/business-transaction/donation")
    Object sendDonation(@Body JsonObject requestBody,
                        Continuation<? super Response<DonationResponse>> continuation);

}
