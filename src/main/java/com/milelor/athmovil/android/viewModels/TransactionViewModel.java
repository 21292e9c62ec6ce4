/*
 * Cancels a pending transaction or fetches a transaction's detail through RequestExecutor, with
 * this object as the CallListener. The caller's ResponseCallback is stored in the listener field.
 * Both requests share the same two handlers, so a cancel response is also parsed as a
 * RechargeStatusResponse by onSuccessResponse. Error codes from either request are mapped to an
 * ErrorObject by onFailureResponse.
 */
package com.milelor.athmovil.android.viewModels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import recharge.RechargeStatusResponse;

import retrofit2.Call;

public class TransactionViewModel extends ViewModel implements RequestExecutor.CallListener {

    public ResponseCallback listener;

    public void cancelPendingTransaction(Context context, String transactionId, ResponseCallback listener){

        this.listener = listener;

        /** Retrofit call. **/
        Call<String> call = RequestExecutor.getInstance().getClient().cancelPendingResponse(transactionId);

        /** Asynchronous call. **/
        RequestExecutor.getInstance().execute(context, call, this, true);
    }

    public void getTransactionDetail(Context context, String transactionId, String transactionType, ResponseCallback listener){

        this.listener = listener;

        // Without a logged-in user or customer ID, the app is logged out and no request is sent.
        // The stored listener is not called.
        if(AppManager.getApplicationInstance().getUser() == null || AppManager.getApplicationInstance().getUser().getCustomerID() == null){
            AppManager.appLogout(context);
            return;
        }

        String customerId = AppManager.getApplicationInstance().getUser().getCustomerID();

        final JsonObject petition = new JsonObject();
        // Only the customer ID is encrypted; the transaction ID and type are sent as given.
        petition.addProperty("customerId", AesCipher.encrypt(customerId));
        petition.addProperty("transactionId", transactionId);
        petition.addProperty("transactionType", transactionType);

        /** Retrofit call. **/
        Call<String> call = RequestExecutor.getInstance().getRechargeClient().getTransactionDetail(petition);

        /** Asynchronous call. **/
        RequestExecutor.getInstance().execute(context, call, this, false);
    }

    @Override
    public void onSuccessResponse(Object data) {

        // The body is not trimmed, so whitespace-only data reaches the parser.
        if ( data == null || TextUtils.isEmpty(data.toString()) ) {
            this.listener.onResponse(null, null);
            return;
        }

        RechargeStatusResponse rechargeStatusResponse;

        try {
            rechargeStatusResponse = JsonUtils.fromJson(data.toString(), RechargeStatusResponse.class);
        } catch (Exception e) {
            AppManager.submitException(e);
            listener.onResponse(null, null);
            return;
        }
        listener.onResponse(rechargeStatusResponse,null);
    }

    @Override
    public void onFailureResponse(String serverErrorCode) {

        // Only null maps to (null, null). An empty string is still passed to checkForErrors.
        if(serverErrorCode != null) {
            final ErrorObject serverErrors = AthMovilUtils.checkForErrors(serverErrorCode);
            this.listener.onResponse(null, serverErrors);
        } else {
            this.listener.onResponse(null, null);
        }
    }
}
