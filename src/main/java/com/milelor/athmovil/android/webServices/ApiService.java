/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method names a method and
 * relative path, and Retrofit builds an implementation that turns a call into a request against
 * whichever base URL built that instance. Parameters go out in one of three ways: a Gson
 * JsonObject or list serialized as the body, form fields via @FormUrlEncoded, or path and query
 * values. Most methods return Call<String>, and RequestExecutor runs those and hands the body to
 * its listener; the few typed calls must be enqueued by their callers.
 */
package com.milelor.athmovil.android.webServices;

import app.model.ValidationResponse;

import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.model.responses.GenerateQrCodeResponse;
import com.milelor.athmovil.android.model.responses.TokenValidationResponse;
import com.milelor.athmovil.android.objects.TransferHistoryResponse;
import com.milelor.athmovil.android.objects.ValidatePathResponse;
import com.milelor.athmovil.android.objects.SurveyModel;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

@Instrumented
public interface ApiService {


    /**
     * The JsonObject is serialized whole as the request body, so the server's field names live
     * wherever callers build it.
     */
    @POST("authentication/login")
    Call<String> userAuth(@Body JsonObject params);

    @FormUrlEncoded
    @POST("activateCard.htm")
    Call<String> activateCard(@Field("language") String language, @Field("activationCredit") String activationCredit,
                              @Field("activationDebit1") String activationDebit1, @Field("activationDebit2") String activationDebit2,
                              @Field("num") String num);

    @FormUrlEncoded
    @POST("cancelEcommerceTransfer.htm")
    Call<String> cancelPurchaseResponse(@Field("language") String language, @Field("eCommerceTransferId") String eCommerceTransferId,
                                        @Field("customerId") String customerId, @Field("businessCustomerId") String businessCustomerId);

    @FormUrlEncoded
    @POST("cancelTransfer.htm")
    Call<String> cancelPendingResponse(@Field("ref") String ref);

    @POST("api/business-transaction/ecommerce/cancel")
    Call<String> cancelPayment(@Body JsonObject params);

    @FormUrlEncoded
    @POST("editpassword.htm")
    Call<String> editPassword(@Field("language") String language, @Field("currentPassword") String currentPassword,
                              @Field("password") String password, @Field("passwordConfirm") String passwordConfirm,
                              @Field("enhanceAuth") String enhanceAuth);

    @FormUrlEncoded
    @POST("firebasePushNotification.htm")
    Call<String> pushNotificationsService(@Field("language") String language, @Field("typeRequest") String typeRequest,
                                          @Field("serviceType") String serviceType, @Field("serviceToken") String serviceToken,
                                          @Field("subscribe") String subscribe);

    /**
     * Typed response, so the body is converted to TransferHistoryResponse; RequestExecutor.execute
     * only takes Call<String>, so this call is run outside it.
     */
    @FormUrlEncoded
    @POST("myGlobalTransfersPos.json")
    Call<TransferHistoryResponse> transactionsHistoryResponse(@Field("language") String language,@Field("period") String period);

    /**
     * getLinkedApps and deleteLinkedApp share this path; only the HTTP method and the form fields
     * tell the two requests apart.
     */
    @GET("ssoListRelations.json")
    Call<String> getLinkedApps();

    @FormUrlEncoded
    @POST("ssoListRelations.json")
    Call<String> deleteLinkedApp(@Field("language") String language,@Field("app_id") String appId);

    @GET("frequentPhones.htm")
    Call<String> getPhones();


    @PUT("api/business-transaction/ecommerce/confirm")
    Call<String> confirmPayment(@Body JsonObject params);

    @POST("businessTransferV2.htm")
    Call<String> transferMoneyToBusiness(@Body JsonObject params);

    @FormUrlEncoded
    @POST("businessTransferReview.htm")
    Call<String> transferMoneyToBusinessReview(
            @Field("language") String language,
            @Field("targetPath") String targetPath,
            @Field("sourceCardHash") String sourceCardHash,
            @Field("amount") String amount,
            @Field("message") String message,
            @Field("donation") String donation,
            @Field("businessTransactionSubType") String businessTransactionSubType,
            @Field("purchaseData") String purchaseData,
            @Field("eCommerceTransferId") String eCommerceTransferId,
            @Field("paymentId") String paymentId,
            @Field("deviceinfo") String deviceinfo
    );

    @GET("mainMenu.htm")
    Call<String> getMainMenu();

    @GET("myCards.htm")
    Call<String> getCards();

    @GET
    Call<String> getCardsLogo(@Url String url);

    @POST("beforeEditCardV2.htm")
    Call<String> setCardHash(@Body JsonObject params);


    @POST("deauthorize-device")
    Call<String> setDeauthorizeDevices(@Body JsonObject params);


    @POST("financial-artifact/delete-card")
    Call<String> deleteCard(@Body JsonObject params);


    @POST("financial-artifact/set-card-primary")
    Call<String> setPrimaryCard(@Body JsonObject params);


    @POST("apiAuthenticateToken")
    Call<String> validateToken(@Body JsonObject params);


    /**
     * validatePath and validatePathNew hit the same endpoint; they differ only in whether the body
     * comes back as String or as ValidatePathResponse.
     */
    @POST("businessPath/validatePath")
    Call<String> validatePath(@Body JsonObject params);

    @POST("businessPath/validatePath")
    Call<ValidatePathResponse> validatePathNew(@Body JsonObject params);


    @GET("api/business-customer/business/metadata")
    Call<String> getMetadataInfo(@Query("id") String businessId);


    /**
     * customerId fills the {customerId} segment and is percent-encoded, so a slash in it cannot
     * add a segment.
     */
    @GET("authentication/twofactor-resendcode/{customerId}")
    Call<String> getTwoFactorCode(@Path("customerId") String customerId);

    @POST("authentication/twofactor-validation")
    Call<String> validateCode(@Body JsonObject params);


    @GET("authentication/lang")
    Call<String> getNotificationLanguage();

    @POST("authentication/lang")
    Call<String> changeNotificationLanguage(@Body JsonObject params);

    @GET("carrier/amount/{payGroupId}")
    Call<String> getPlansList(@Path("payGroupId") String payGroupId);

    @GET("recharge/carriers-taxes")
    Call<String> getCarriersList();

    @POST("recharge")
    Call<String> makeRecharge(@Body JsonObject params);

    @POST("recharge/status")
    Call<String> getRechargeStatus(@Body JsonObject params);

    @POST("user_activity/newActivityDetail")
    Call<String> getTransactionDetail(@Body JsonObject params);

    /**
     * No body parameter is declared, so the POST is sent with an empty body.
     */
    @POST("batch")
    Call<String> updateServerDate();

    @GET("api/personal-customer/customer/loginNotifications")
    Call<String> getLoginNotifications();

    /**
     * Like updateServerDate, this PUT carries no body; all context must come from headers the
     * client adds.
     */
    @PUT("api/personal-activity/migration")
    Call<String> activityMigration();

    @POST("cards")
    Call<CardsResponse> getCardsWithToken(@Body JsonObject params);

    /**
     * dynamicPath picks the endpoint under authentication/ at run time; for example "recover"
     * gives authentication/recover, while "a/b" is encoded as a%2Fb and stays one segment.
     */
    @POST("authentication/{dynamicPath}")
    Call<String> regainAccess(@Path("dynamicPath") String dynamic,@Body JsonObject params);

    @POST("tokenGeneration")
    Call<TokenValidationResponse> getWidgetToken(@Body JsonObject params);

    @GET("authentication/unregister-account-send-phone-number-code")
    Call<String> unregisterAccountRequestCode();

    @POST("authentication/unregister-account-verify-phone-number")
    Call<String> unregisterAccountVerifyCode(@Body JsonObject code);

    @GET("authentication/unregister-account-get-survey-question")
    Call<String> unregisterAccountGetSurveyQuestion();

    /**
     * The body is the JSON array of answers serialized from the list, not a JsonObject.
     */
    @POST("authentication/unregister-account-send-survey-question")
    Call<String> unregisterAccountSendSurveyQuestion(@Body List<SurveyModel.ModelAnswer> listForm);

    @GET("authentication/unregister-account-delete-account")
    Call<String> unregisterAccountDeleteAccount();

    @GET("myAuthorizedDevices.json")
    Call<String> getAuthorizedDevices();

    @POST("tokenValidation")
    Call<TokenValidationResponse> getWidgetTokenValidity(@Body JsonObject params);

    @POST("verifyAuthorizedDevice")
    Call<String> verifyAuthorizedDevice(@Body JsonObject params);

    @GET("mobilePosCheckIn/{traceId}")
    Call<String> getPosCheckInInfo(@Path("traceId") String traceId);

    @GET("api/personal-customer/customer/isValidOON")
    Call<ValidationResponse> getVisaPlusValidation();

    @POST("authentication/unregister-account-confirm-password")
    Call<String> unregisterAccountConfirmPassword(@Body JsonObject params);

    @GET("authentication/unregister-account-resend-phone-number-code")
    Call<String> unregisterAccountResendCode();

    @GET("api/personal-customer/customer/generateQRCode")
    Call<GenerateQrCodeResponse> generateQrCode();

    @POST("api/business-customer/business/getBusinessConfiguration")
    Call<String> getBusinessTips(@Body JsonObject params);

    @POST("api/business-transaction/ecommerce/expire")
    Call<String> expiredPayment(@Body JsonObject params);

    @POST("api/business-transaction/ecommerce/findPayment")
    Call<String> findPayment(@Body JsonObject params);

    /**
     * Both values are path segments, so traceId "T1" and cancelType "USER" request
     * appPaymentCancelation/T1/USER.
     */
    @GET("appPaymentCancelation/{traceId}/{cancelType}")
    Call<String> posCancel(@Path("traceId") String traceId, @Path("cancelType") String cancelType);

    @POST("mobilePosCheckIn")
    Call<String> posCheckIn(@Body JsonObject params);

    @POST("appPaymentConfirmation")
    Call<String> posConfirmation(@Body JsonObject params);

}
