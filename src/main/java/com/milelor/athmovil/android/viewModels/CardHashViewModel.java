/*
 * Sends a card hash and collected device info to the server, and passes the raw reply to a
 * ResponseCallback. setUserCardHash stores the callback before it starts the call, and the two
 * CallListener methods each call it once. A non-blank success reply is passed on as the unparsed
 * response object, not as a model class.
 */
package com.milelor.athmovil.android.viewModels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class CardHashViewModel extends ViewModel implements RequestExecutor.CallListener {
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
        if (responseObject != null && !TextUtils.isEmpty(responseObject.toString().trim())) {
            // There is no parsing or validation here, so any non-blank body counts as success.
            listener.onResponse(responseObject, null);
            return;
        }
        listener.onResponse(null, null);
    }

    public void setUserCardHash(Context currentContext, String cardHash, ResponseCallback listener) {
        // Stored first because onSuccessResponse and onFailureResponse both read listener.
        this.listener = listener;
        final JsonObject requestObject = new JsonObject();
        requestObject.addProperty("cardHash", cardHash);
        requestObject.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        Call<String> call = RequestExecutor.getInstance().getClient().setCardHash(requestObject);
        RequestExecutor.getInstance().execute(currentContext, call, this, true);
    }
}
