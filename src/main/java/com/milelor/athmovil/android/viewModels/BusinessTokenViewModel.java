/*
 * Sends a token to the validateToken endpoint and reports the result to a ResponseCallback.
 * RequestExecutor calls back into onSuccessResponse, which parses a PurchaseResponse, or into
 * onFailureResponse, which maps the server error code to an ErrorObject. The caller's callback is
 * kept in the listener field, so each new validation also replaces the receiver of any pending
 * result.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PurchaseResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class BusinessTokenViewModel extends ViewModel implements RequestExecutor.CallListener {

    public ResponseCallback listener;

    public void validateBusinessToken(String token, ResponseCallback listener){

        this.listener = listener;
        final JsonObject objToSend = new JsonObject();
        objToSend.addProperty("token", token);

        Call<String> call = RequestExecutor.getInstance().getResClient().validateToken(objToSend);
        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onSuccessResponse(Object data) {
        validateResponse(data);
    }

    /**
     * Expects non-null data, because it is converted to a string before any check. A
     * whitespace-only body reports (null, null). Only an IllegalArgumentException from parsing is
     * caught and submitted, and any other parse result is passed to the listener as is.
     */
    public void validateResponse(Object data) {

        if(!TextUtils.isEmpty(data.toString().trim())) {

            PurchaseResponse response;

            try {
                response = JsonUtils.fromJson(data.toString(), PurchaseResponse.class);
            } catch (IllegalArgumentException e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            listener.onResponse(response, null);
        } else {
            listener.onResponse(null, null);
        }
    }

    @Override
    public void onFailureResponse(String serverErrorCode) {

        ResponseCallback listener = this.listener;

        if(!TextUtils.isEmpty(serverErrorCode)){

            // The pinning failure code skips checkForErrors and is wrapped as is in a new
            // ErrorObject.
            if(serverErrorCode.equalsIgnoreCase("network.error.certificate.pinning.failure")) {
                listener.onResponse(null, new ErrorObject("network.error.certificate.pinning.failure"));
                return;
            }

            final ErrorObject errors = AthMovilUtils.checkForErrors(serverErrorCode);
            listener.onResponse(null, errors);

        } else {
            // A null or empty code reports (null, null).
            listener.onResponse(null, null);
        }
    }
}
