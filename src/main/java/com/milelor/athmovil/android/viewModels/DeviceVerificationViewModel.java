/*
 * Asks the server whether this device is authorized for a user, and reports the outcome through a
 * ResponseCallback. callDeviceWasVerified stores the callback and builds a JSON body. The body
 * identifies the user either by the SSO bank, user and bundle ids, each encrypted with AesCipher,
 * or by the plain username. It also adds an optional Firebase token and device info, then starts
 * the call. The reply reaches onSuccessResponse or onFailureResponse, and each calls listener
 * once. Only a parsed reply with status "success" is passed on as data.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilApplication;
import com.milelor.athmovil.android.model.responses.DeviceVerificationResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class DeviceVerificationViewModel extends ViewModel implements RequestExecutor.CallListener {
    public ResponseCallback listener;

    public void callDeviceWasVerified(String username, boolean isSSO, ResponseCallback listener, String firebaseToken) {
        this.listener = listener;
        JsonObject requestBody = new JsonObject();
        // The two forms are exclusive: the body carries either the three app fields or username,
        // never both.
        if (isSSO) {
            AthMovilApplication applicationInstance = AppManager.getApplicationInstance();
            requestBody.addProperty("appId", AesCipher.encrypt(applicationInstance.getBankIdFromSSO()));
            requestBody.addProperty("appUserId", AesCipher.encrypt(applicationInstance.getUserIdFromSSO()));
            requestBody.addProperty("appBundle", AesCipher.encrypt(applicationInstance.getAppBundleFromSSO()));
        } else {
            requestBody.addProperty("username", username);
        }

        // The key is left out entirely when the token is null or empty, rather than being sent
        // blank.
        if (!TextUtils.isEmpty(firebaseToken)) {
            requestBody.addProperty("firebaseToken", firebaseToken);
        }

        requestBody.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());

        Call<String> call = RequestExecutor
                .getInstance()
                .getClient()
                .verifyAuthorizedDevice(requestBody);
        RequestExecutor
                .getInstance()
                .execute(null, call, this, false);
    }

    @Override
    public void onFailureResponse(String failureMessage) {
        if (!TextUtils.isEmpty(failureMessage)) {
            // A non-empty message becomes an ErrorObject. An empty or null message gives null data
            // and a null error.
            listener.onResponse(null, AthMovilUtils.checkForErrors(failureMessage));
        } else {
            listener.onResponse(null, null);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject) {
        // A null or blank body skips parsing and goes straight to the null/null callback.
        if (responseObject != null && !TextUtils.isEmpty(responseObject.toString().trim())) {
            DeviceVerificationResponse response;
            try {
                response = JsonUtils.fromJson(responseObject.toString(), DeviceVerificationResponse.class);
            } catch (Exception e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            // The status is compared ignoring case, so "SUCCESS" also matches.
            if (response.getStatus().equalsIgnoreCase("success")) {
                listener.onResponse(response, null);
                return;
            } else if (response.getStatus().equalsIgnoreCase("error")) {
                // For an "error" status, the reply's error message is mapped to an ErrorObject. If
                // that mapping gives null, control falls to the null/null callback below.
                final ErrorObject serviceLevelError = AthMovilUtils.checkForErrors(response.getErrorMessage());
                if (serviceLevelError != null) {
                    listener.onResponse(null, serviceLevelError);
                    return;
                }
            }
        }
        // Reached for a blank body, a status other than "success" or "error", or an "error" reply
        // that maps to no ErrorObject.
        listener.onResponse(null, null);
    }
}
