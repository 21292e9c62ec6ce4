/*
 * Declares the Retrofit suspend calls for P2P transfers: sending money directly or from a QR code,
 * validating QR data, reading frequent P2P phones and looking up a customer name by phone. Both
 * send calls return SendMoneyResponse2, and each result is a raw Response left for callers to
 * check.
 */
package com.milelor.athmovil.android.webServices;

import app.model.FrequentPhonesResponse;
import app.model.RegisteredClientNameResponseMS;
import app.model.SendMoneyResponse2;
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse;
import kotlin.coroutines.Continuation;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Instrumented
public interface PersonalTransferApi {

    @POST("api/personal-transaction/p2pTransfer")
    Object sendMoney(@Body JsonObject requestBody,
                     Continuation<? super Response<SendMoneyResponse2>> continuation);

    @GET("api/personal-customer/customer/frequents?type=P2P")
    Object getFrequentPhones(Continuation<? super Response<FrequentPhonesResponse>> continuation);

    @POST("api/personal-transaction/p2pQR")
    Object sendMoneyFromQr(@Body JsonObject requestBody,
                     Continuation<? super Response<SendMoneyResponse2>> continuation);

    @POST("api/personal-customer/customer/validateQRCode")
    Object validateQrData(@Body JsonObject requestBody,
                           Continuation<? super Response<PhoneLookupResponse>> continuation);

    /**
     * Retrofit URL-encodes phoneNumber into the query and omits the parameter when it is null.
     * RequestMoneyApi declares the same endpoint.
     */
    @GET("api/personal-customer/customer/getCustomerNameByPhoneNumber")
    Object getClientName(@Query("phoneNumber") String phoneNumber,
                         Continuation<? super Response<RegisteredClientNameResponseMS>> continuation);

}
