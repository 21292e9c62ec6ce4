/*
 * Declares the Retrofit suspend calls for a payname transfer: finding recipients, validating the
 * recipient phone, confirming info, accepting terms and sending the transfer. Bodies are
 * caller-built JsonObjects and each result is a raw Response, so callers check the status and any
 * null body.
 */
package com.milelor.athmovil.android.webServices;

import app.model.ConfirmationInfoResponse;
import app.model.FrequentsPaynameResponse;
import app.model.SendMoneyResponse;
import app.model.TermsResponse;
import app.model.VisaPlusConfirmResponse;
import app.model.VisaPlusPaynameSearchResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

@Instrumented
public interface PaynameApi {

    @GET("api/personal-customer/customer/payname/frequents")
    Object frequentsPayname(Continuation<? super Response<FrequentsPaynameResponse>> continuation);

    @POST("api/personal-customer/customer/payname/search")
    Object paynameSearch(@Body JsonObject requestBody,
                     Continuation<? super Response<VisaPlusPaynameSearchResponse>> continuation);

    @POST("api/personal-customer/customer/payname/validateRecipientPhone")
    Object confrimPayname(@Body JsonObject requestBody,
                         Continuation<? super Response<VisaPlusConfirmResponse>> continuation);

    /**
     * Uses PUT rather than POST; Retrofit sends the JsonObject as the body the same way for both.
     */
    @PUT("api/personal-customer/customer/confirmInfo")
    Object postConfirmationInfo(@Body JsonObject requestBody,
                          Continuation<? super Response<ConfirmationInfoResponse>> continuation);

    @POST("api/personal-customer/customer/visaTerms")
    Object postAcceptVisaTerms(@Body JsonObject requestBody,
                               Continuation<? super Response<TermsResponse>> continuation);

    /**
     * Posts to the out-network-transfer service rather than personal-customer, and returns
     * SendMoneyResponse, not the SendMoneyResponse2 used by PersonalTransferApi.sendMoney.
     */
    @POST("api/out-network-transfer/transfer")
    Object sendMoney(@Body JsonObject requestBody,
                     Continuation<? super Response<SendMoneyResponse>> continuation);

}
