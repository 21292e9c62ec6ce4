/*
 * Gives the older screens Service proxies on three of ApiClientProvider's servers and hands their
 * calls to the single RequestExecutor. Each get...Client method creates a new proxy on the
 * Retrofit client ApiClientProvider keeps, so a reset there takes effect on the next proxy. Every
 * Service method is typed Call<String>, so the answer body reaches the listener as raw text for
 * the screen to parse. A screen builds a call from a proxy, passes it to execute with its
 * listener, and can stop it through cancelCurrentCall.
 */
package com.milelor.athmovil.android.webServices;

import android.content.Context;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The older screens' request executor: RequestExecutor runs the calls, and the clients also know the
 * legacy calls only the older screens make.
 */
public class ApiManager {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ApiManager instance;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Proxies are not cached here: after ApiClientProvider.reset or resetWeb, the next call builds
     * on the current web base URL.
     */
    public Service getClient() {
        return ApiClientProvider.getClient().create(Service.class);
    }

    public Service getResClient() {
        return ApiClientProvider.getResClient().create(Service.class);
    }

    public Service getCloudApiClient() {
        return ApiClientProvider.getCloudApiClient().create(Service.class);
    }

    public void execute(Context context, Call<String> call, RequestExecutor.CallListener callback, boolean showLoading) {
        RequestExecutor.getInstance().execute(context, call, callback, showLoading);
    }

    public void cancelCurrentCall() {
        RequestExecutor.getInstance().cancelCurrentCall();
    }

    /** What the older screens' view models implement to hear back from a call. */
    public interface Callback extends RequestExecutor.CallListener {
    }

    /** The legacy calls only the older screens make (Retrofit takes no inherited interface). */
    public interface Service {

        /**
         * Paths are relative, so they resolve against the base URL of whichever client created the
         * proxy; build adds a missing trailing slash, so a base ending in app yields
         * app/loginUsername.htm.
         */
        @POST("loginUsername.htm")
        Call<String> submitUsername(@Body JsonObject params);

        @POST("loginChallenge.htm")
        Call<String> submitAnswer(@Body JsonObject params);

        @GET("securityQuestions.htm")
        Call<String> getSecurityQuestions();

        @POST("securityQuestions.htm")
        Call<String> submitSecurityQuestions(@Body JsonObject params);

        @POST("getClientName.htm")
        Call<String> getClientName(@Body JsonObject params);

        /** The same call as PersonalTransferApi.validateQrData, answered as text. */
        @POST("api/personal-customer/customer/validateQRCode")
        Call<String> validateQrData(@Body JsonObject params);

        @GET("transfer.htm")
        Call<String> getUserTransfer();

        @POST("transfer.htm")
        Call<String> transferMoneyToUser(@Body JsonObject params);

        /** The same call as PersonalTransferApi.sendMoneyFromQr, answered as text. */
        @POST("api/personal-transaction/p2pQR")
        Call<String> sendMoneyFromQr(@Body JsonObject params);

        @POST("businessPathList.htm")
        Call<String> getPaths(@Body JsonObject params);

        @POST("donationPathList.htm")
        Call<String> getDonationsPaths(@Body JsonObject params);

        @GET("transferCard.htm")
        Call<String> getCardTransfer();

        /**
         * The eight values are sent form-encoded, with type under _target1 and finish under
         * _finish; Retrofit leaves out any field whose value is null.
         */
        @FormUrlEncoded
        @POST("transferCard.htm")
        Call<String> transferMoneyToCard(@Field("language") String language, @Field("sendTo") String sendTo,
                                         @Field("sendFrom") String sendFrom, @Field("amount") String amount,
                                         @Field("message") String message, @Field("_target1") String type,
                                         @Field("_finish") String finish, @Field("deviceinfo") String deviceInfo);

        @POST("signUpInformation.htm")
        Call<String> signUpInformation(@Body JsonObject params);

        @POST("signUpPassword.htm")
        Call<String> signUpPassword(@Body JsonObject params);
    }
}
