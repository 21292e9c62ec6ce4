/*
 * Validates or resends a verification code, by email or SMS, as part of regaining access.
 * callVerificationCodeServices builds a request from the account credentials, picks one of four
 * regainAccess services from its two flags and sends it through RequestExecutor with this object
 * as the CallListener. onSuccessResponse parses a UserSessionResponse and stores a non-empty
 * access token on success. onFailureResponse maps the error code. Both report to the listener
 * saved by the last call.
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
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class VerificationCodeViewModel extends ViewModel implements RequestExecutor.CallListener {

    public ResponseCallback listener;

    public void callVerificationCodeServices(AccountCredentials credentials, String code, boolean isEmail, boolean isValidation, ResponseCallback listener){

        this.listener = listener;

        long phone = credentials.getUnformattedNumber();
        // A zero phone number returns without sending a request or calling the listener.
        if(phone == 0) return;

        AppManager.getApplicationInstance().setApiVersion("v2");

        final JsonObject petition = new JsonObject();
        petition.addProperty("phoneNumber", phone);
        petition.addProperty("email", credentials.getEmail());
        petition.addProperty("cardNumber", AesCipher.encrypt(credentials.getCardNumber()));
        petition.addProperty("notCard", credentials.isNoCards());

        // A null code leaves validationCode out of the body entirely.
        if(code != null)
            petition.addProperty("validationCode", code);

        String service;

        // isValidation chooses between validate and resend, and isEmail chooses the channel. For
        // example, isValidation true with isEmail false gives "validate-sms-code", and false with
        // true gives "resend-email-code".
        if(isValidation) {
            if (isEmail) {
                service = "validate-email-code";
            } else {
                service = "validate-sms-code";
            }
        } else {
            if (isEmail) {
                service = "resend-email-code";
            } else {
                service = "resend-sms-code";
            }
        }

        Call<String> call = RequestExecutor.getInstance().getSimpleClient().regainAccess(service, petition);
        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onSuccessResponse(Object data) {

        ResponseCallback listener = this.listener;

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


        if(userSessionResponse.getStatus().equalsIgnoreCase("success")) {
            // Unlike account recovery, the token is only replaced when the response carries a
            // non-empty one. A success without a token keeps the current token.
            if(!TextUtils.isEmpty(userSessionResponse.getAccessToken()))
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
        // Any other status, or an error status whose message maps to no ErrorObject, ends as
        // (null, null).
        listener.onResponse(null,null);
    }

    @Override
    public void onFailureResponse(String serverErrorCode) {

        ResponseCallback listener = this.listener;

        // There is no special case for certificate pinning here; every non-empty code goes through
        // checkForErrors.
        if(!TextUtils.isEmpty(serverErrorCode)){
            final ErrorObject errors = AthMovilUtils.checkForErrors(serverErrorCode);
            listener.onResponse(null, errors);

        } else {
            listener.onResponse(null, null);
        }
    }
}
