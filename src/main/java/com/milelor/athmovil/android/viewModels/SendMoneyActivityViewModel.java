/*
 * Looks up a money recipient and reports results through two channels. The GET_NAME lookup by
 * phone number answers through the listener callback, while the VALIDATE_QR handling posts its
 * result to the two LiveData fields. callType is set before a request and decides which validator
 * handles a success and which channel receives a failure.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.SendNameResponse;
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class SendMoneyActivityViewModel extends ViewModel implements ApiManager.Callback {

    public enum CallType { GET_NAME, VALIDATE_QR }

    private static final String TO_PHONE_KEY = "toPhone";
    private static final String SUCCESS_KEY = "success";

    public CallType callType;
    public ResponseCallback listener;
    /**
     * Receives a PhoneLookupResponse only when its status equals "success", ignoring case.
     */
    public MutableLiveData<PhoneLookupResponse> qrResponseData = new MutableLiveData<>();
    /**
     * Every QR failure posts here, and the value posted is never null.
     */
    public MutableLiveData<ErrorObject> qrErrorResponse = new MutableLiveData<>();

    /**
     * Get the name of the user from phone number
     * @param toPhone phone number of the contact
     * @param listener to give the response to the activity
     */
    public void getRegisteredClientName(String toPhone, ResponseCallback listener) {
        // callType is set before execute, so the callbacks route the answer to
        // validateGetNameResponse.
        callType = CallType.GET_NAME;
        this.listener = listener;
        JsonObject body = new JsonObject();
        // The request body is a single JSON property, for example {"toPhone": "<number>"}.
        body.addProperty(TO_PHONE_KEY, toPhone);
        Call<String> getClientNameCall = ApiManager.getInstance().getClient().getClientName(body);
        ApiManager.getInstance().execute(null, getClientNameCall, this, false);
    }

    @Override
    public void onFailureResponse(String errorKey) {
        if (callType == CallType.VALIDATE_QR) {
            ErrorObject error = AthMovilUtils.checkForErrors(errorKey);
            // When the key does not resolve to an ErrorObject, the code falls back to the generic
            // title and message resources, so observers always get a value they can display.
            if (error == null) {
                error = new ErrorObject(R.string.generic_error_alert_title,
                        R.string.generic_error_alert_message);
            }
            // MutableLiveData.setValue has to be called on the main thread.
            qrErrorResponse.setValue(error);
        } else {
            // For GET_NAME, a failure is reported as onResponse(null, null) with no ErrorObject,
            // the same result as a failed lookup.
            listener.onResponse(null, null);
        }
    }

    @Override
    public void onSuccessResponse(Object data) {
        switch (callType) {
            case GET_NAME:
                validateGetNameResponse(data);
                break;
            case VALIDATE_QR:
                validateQrResponse(data);
                break;
        }
    }

    /**
     * validate response for get name action
     * @param data response from server
     */
    public void validateGetNameResponse(Object data) {
        // Trimming makes a body of only whitespace count as empty.
        if (data != null && !TextUtils.isEmpty(data.toString().trim())) {
            SendNameResponse sendNameResponse;
            try {
                sendNameResponse = JsonUtils.fromJson(data.toString(), SendNameResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            // Only a status of "success", in any letter case, delivers the name. Any other status
            // gives (null, null).
            if (sendNameResponse.getStatus().equalsIgnoreCase(SUCCESS_KEY)) {
                listener.onResponse(sendNameResponse, null);
            } else {
                listener.onResponse(null, null);
            }
        } else {
            listener.onResponse(null, null);
        }
    }

    /**
     * validate response for qr validation action
     * @param data response from server
     */
    public void validateQrResponse(Object data) {
        PhoneLookupResponse qrResponse;
        if (data != null && !TextUtils.isEmpty(data.toString().trim())) {
            try {
                qrResponse = JsonUtils.fromJson(data.toString(), PhoneLookupResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                onFailureResponse("network.error.unknown");
                return;
            }
            // A missing status is checked first. For example, "SUCCESS" passes, while "error" or a
            // null status becomes an unknown failure.
            if (qrResponse.status == null || !qrResponse.status.equalsIgnoreCase(SUCCESS_KEY)) {
                onFailureResponse("network.error.unknown");
            } else {
                qrResponseData.setValue(qrResponse);
            }
        } else {
            onFailureResponse("network.error.unknown");
        }
    }

}
