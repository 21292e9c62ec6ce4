/*
 * Drives the account recovery flow. postUserInformation sends the phone, email, encrypted card
 * number and no-card flag to the "account-recovery" service, and postPassword sends the same
 * fields plus the validation code, new password and device info to "reset-credential". Both
 * methods store the caller's ResponseCallback in the shared listener field, switch the app to API
 * "v2" and pass the call to RequestExecutor with this object as the CallListener. Results come
 * back through onSuccessResponse, which parses a UserSessionResponse, or onFailureResponse, which
 * maps an error code to an ErrorObject. Each branch of those two handlers ends in one
 * listener.onResponse call.
 */
package com.milelor.athmovil.android.viewModels;

import app.model.TokenManager;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.model.responses.UserSessionResponse;
import com.milelor.athmovil.android.objects.AccountCredentials;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class AccountRecoveryViewModel extends ViewModel implements RequestExecutor.CallListener {

    /**
     * Set by each post method and read by both callbacks. It is replaced, not queued, so only the
     * most recent caller is notified, even about an earlier request's result.
     */
    public ResponseCallback listener;

    /**
     * Passes null as the CallListener, so whatever the server returns reaches neither this view
     * model nor any ResponseCallback.
     */
    public void updateServerDate(){

        Call<String> call = RequestExecutor.getInstance().getExternalClient().updateServerDate();
        RequestExecutor.getInstance().execute(null, call, null, false);
    }

    public void postUserInformation(AccountCredentials credentials, ResponseCallback listener){

        this.listener = listener;
        // The dynamic token is reset before recovery starts. It is only set again from the access
        // token of a successful response in onSuccessResponse.
        TokenManager.INSTANCE.setDynamicToken("");
        long phone = credentials.getUnformattedNumber();
        // A zero phone number ends the method here. No request is sent and the stored listener is
        // never called, so the caller gets no response.
        if(phone == 0) return;

        // Changes application-wide state before the request is built, and it is not restored
        // afterwards.
        AppManager.getApplicationInstance().setApiVersion("v2");

        final JsonObject petition = new JsonObject();
        petition.addProperty("phoneNumber", phone);
        petition.addProperty("email", credentials.getEmail());
        // The card number is encrypted with AesCipher before it goes into the request body, while
        // the other fields are sent as plain values.
        petition.addProperty("cardNumber", AesCipher.encrypt(credentials.getCardNumber()));
        petition.addProperty("notCard", credentials.isNoCards());

        Call<String> call = RequestExecutor.getInstance().getSimpleClient().regainAccess("account-recovery", petition);
        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    /**
     * Builds the same body as postUserInformation plus the verification code, new password and
     * collected device info, sent to "reset-credential". Unlike postUserInformation, it leaves the
     * dynamic token untouched.
     */
    public void postPassword(AccountCredentials credentials, ResponseCallback listener){

        this.listener = listener;

        long phone = credentials.getUnformattedNumber();
        if(phone == 0) return;

        AppManager.getApplicationInstance().setApiVersion("v2");

        final JsonObject petition = new JsonObject();
        petition.addProperty("phoneNumber", phone);
        petition.addProperty("email", credentials.getEmail());
        petition.addProperty("cardNumber", AesCipher.encrypt(credentials.getCardNumber()));
        petition.addProperty("notCard", credentials.isNoCards());
        petition.addProperty("validationCode", credentials.getVerificationCode());
        petition.addProperty("passwordReset", credentials.getPassword());
        petition.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());

        Call<String> call = RequestExecutor.getInstance().getSimpleClient().regainAccess("reset-credential", petition);
        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onSuccessResponse(Object data) {

        // Read once into a local so that every branch reports to the same listener.
        ResponseCallback listener = this.listener;

        // A null or empty body reports (null, null), the same result as a parse failure or an
        // unrecognised status.
        if (data == null || TextUtils.isEmpty(data.toString())){
            listener.onResponse(null, null);
            return;
        }

        UserSessionResponse userSessionResponse;

        try {
            userSessionResponse = JsonUtils.fromJson(data.toString(), UserSessionResponse.class);
        } catch(Exception e) {
            AppManager.submitException(e);
            listener.onResponse(null,null);
            return;
        }

        // Status is compared ignoring case. "SUCCESS" stores the access token and returns the
        // parsed session. "Error" with a message that checkForErrors maps returns only the errors.
        if(userSessionResponse.getStatus().equalsIgnoreCase("success")) {
            TokenManager.INSTANCE.setDynamicToken(userSessionResponse.getAccessToken());
            listener.onResponse(userSessionResponse, null);
            return;
        } else if(userSessionResponse.getStatus().equalsIgnoreCase("error")) {

            final ErrorObject errors = AthMovilUtils.checkForErrors(userSessionResponse.getErrorMessage());

            if (errors != null) {
                listener.onResponse(null,errors);
                return;
            }
        }
        // Reached for any other status, or for an error status whose message checkForErrors maps
        // to null.
        listener.onResponse(null,null);
    }

    @Override
    public void onFailureResponse(String serverErrorCode) {

        ResponseCallback listener = this.listener;

        if(!TextUtils.isEmpty(serverErrorCode)){

            // The certificate pinning code is wrapped directly in an ErrorObject instead of going
            // through checkForErrors.
            if(serverErrorCode.equalsIgnoreCase("network.error.certificate.pinning.failure")) {
                listener.onResponse(null, new ErrorObject("network.error.certificate.pinning.failure"));
                return;
            }

            final ErrorObject errors = AthMovilUtils.checkForErrors(serverErrorCode);
            listener.onResponse(null, errors);
        }else {
            listener.onResponse(null, null);
        }
    }
}
