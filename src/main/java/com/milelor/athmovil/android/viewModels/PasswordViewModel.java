/*
 * Changes the user's password on the server and reports the outcome through a ResponseCallback.
 * postChangePassword stores the callback, encrypts both passwords with AesCipher and starts the
 * edit call. RequestExecutor then calls onSuccessResponse or onFailureResponse, and each calls
 * listener once. Success needs a parsed BaseResponse with no service-level error, a valid "config"
 * action with a "finish" result, and the message "password.success" in any case.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;

import retrofit2.Call;

public class PasswordViewModel extends ViewModel implements RequestExecutor.CallListener {
    public ResponseCallback listener;

    @Override
    public void onFailureResponse(final String failureMessage) {
        if (!TextUtils.isEmpty(failureMessage)) {
            // A non-empty message becomes an ErrorObject. An empty or null message gives a null
            // error.
            final ErrorObject serviceLevelError = AthMovilUtils.checkForErrors(failureMessage);
            listener.onResponse(null, serviceLevelError);
        } else {
            listener.onResponse(null, null);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject) {
        // A null or whitespace-only body skips parsing and gets the null/null callback at the end.
        if (responseObject != null && !TextUtils.isEmpty(responseObject.toString().trim())) {
            BaseResponse response;
            try {
                response = JsonUtils.fromJson(responseObject.toString(), BaseResponse.class);
            } catch (Exception e) {
                // Any parse exception is reported and ends in null data with no error.
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            final ErrorObject serviceLevelError = AthMovilUtils.checkForErrors(response);
            if (serviceLevelError != null) {
                listener.onResponse(null, serviceLevelError);
                return;
            }
            final String actionValidations = "config";
            final String resultValidations = "finish";
            // All three checks must hold. A reply that validates but has a different message, or
            // none, ends in null/null. The null check keeps equalsIgnoreCase from running on a
            // missing message.
            if (AthMovilUtils.isResponseValid(actionValidations, resultValidations, response)
                    && response.getMessage() != null
                    && response.getMessage().equalsIgnoreCase("password.success")) {
                listener.onResponse(response, null);
                return;
            }
        }
        listener.onResponse(null, null);
    }

    public void postChangePassword(String currentPassword, String newPassword, ResponseCallback listener) {
        // Stored before the call starts, because both callbacks read listener.
        this.listener = listener;
        final String encryptCurrentPassword = AesCipher.encrypt(currentPassword);
        final String encryptNewPassword = AesCipher.encrypt(newPassword);
        // The encrypted new password fills both the third and fourth arguments, and "true" is the
        // last argument.
        final Call<String> call = RequestExecutor
                .getInstance()
                .getClient()
                .editPassword(AthMovilUtils.getLanguageCode(), encryptCurrentPassword, encryptNewPassword, encryptNewPassword, "true");
        RequestExecutor
                .getInstance()
                .execute(null, call, this, false);
    }
}
