/*
 * Submits a recharge for a phone number and card, and when that request times out, asks for its
 * status using the transaction and customer ids kept from the request. A COMPLETED status is
 * posted to observeTransactionData, and every other outcome becomes an ErrorObject posted to
 * observeForErrors. callType tells onFailureResponse whether a timeout came from the recharge,
 * which triggers the status query, or from the status query, which is reported.
 */
package com.milelor.athmovil.android.viewModels;

import recharge.RechargeStatusResponse;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeReviewViewModel extends ViewModel implements Callback<String> {

    public MutableLiveData<RechargeStatusResponse> observeTransactionData = new MutableLiveData<>();

    /**
     * postValue is used throughout, so callbacks on any thread can publish to observers on the
     * main thread.
     */
    public MutableLiveData<ErrorObject> observeForErrors = new MutableLiveData<>();

    /**
     * Kept so the follow-up status query names the same transaction and customer.
     */
    private String transactionId;
    private long customerId;
    public CallType callType;

    public void makeRecharge(long customerId, long cardId, double amount, String phoneNumber, String transactionId, String carrierId, String rechargeCode) {
        this.customerId = customerId;
        this.transactionId = transactionId;
        callType = CallType.RECHARGE;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("customerId", customerId);
        requestBody.addProperty("cardId", cardId);
        requestBody.addProperty("amount", amount);
        requestBody.addProperty("phoneNumber", phoneNumber);
        requestBody.addProperty("transactionId", transactionId);
        requestBody.addProperty("carrierId", carrierId);
        // rechargeCode is optional and is sent as codeMontoRecharge only when non-null.
        if (rechargeCode!=null) {
            requestBody.addProperty("codeMontoRecharge", rechargeCode);
        }

        // In mocked mode the body is never sent. The simulated timeout leads straight to
        // getRechargeStatus, which reads its answer from a bundled resource.
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            this.onFailureResponse("network.error.timeout");
            return;
        }

        Call<String> task = RequestExecutor.getInstance().getRechargeClient().makeRecharge(requestBody);
        task.enqueue(this);
    }

    private void getRechargeStatus() {
        // Set before the query so a timeout here is reported as an error instead of starting
        // another status query.
        callType = CallType.STATUS;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("transactionId", transactionId);
        requestBody.addProperty("customerId", customerId);
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            String jsonData = JsonAssetReader.Companion.getJsonDataFromAsset(AppManager.getApplicationInstance().getResources().openRawResource(R.raw.recharge_status_response));
            // The mocked JSON goes through the same parsing and COMPLETED check as a real answer.
            onSuccessResponse(jsonData);
        } else {
            Call<String> task = RequestExecutor.getInstance().getRechargeClient().getRechargeStatus(requestBody);
            task.enqueue(this);
        }
    }

    /**
     * Maps known 4xx statuses to specific error codes. For example, 413 gives the per-card daily
     * limit error, and an unlisted code such as 404 gives the generic recharge error.
     */
    private void validateResponseCode(int code) {
        switch (code) {
            case 401:
                onFailureResponse("network.error.session.expired");
                break;
            case 402:
                onFailureResponse("error.transfer.rechargeInsufficientFunds");
                break;
            case 403:
                onFailureResponse("network.error.recharge.declined");
                break;
            case 413:
                onFailureResponse("error.transfer.rechargeDailyAmountByCardExceed");
                break;
            case 417:
                onFailureResponse("network.error.transfer.declined");
                break;
            case 431:
                onFailureResponse("error.transfer.rechargeDailyAmountByInstitutionExceed");
                break;
            default:
                onFailureResponse("network.error.recharge");
                break;
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A message containing "timeout" (case-sensitive) counts as a timeout, which for the
        // recharge call leads to the status query.
        if (t.getMessage()!=null && t.getMessage().contains("timeout")) {
            onFailureResponse("network.error.timeout");
        } else {
            onFailureResponse("network.error.no.connection");
        }
    }

    public void onFailureResponse(final String errorMsg) {
        // A null code is ignored and nothing is published. callType must already be set, which
        // makeRecharge and getRechargeStatus do.
        if (errorMsg!= null) {
            // A timed-out recharge is followed up with a status query
            if (errorMsg.equals("network.error.timeout") && callType.equals(CallType.RECHARGE)) {
                this.getRechargeStatus();
            } else {
                final ErrorObject errorResponse = AthMovilUtils.checkForErrors(errorMsg);
                observeForErrors.postValue(errorResponse);
            }
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Stored for every answer, before any branch, whatever its status.
        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
        // Checks the response's text form, which describes its status and URL, not its body.
        if (response.toString().contains("downtime")) {
            this.onFailureResponse("network.error.maintenance");
        } else {
            if (response.isSuccessful()) {
                this.onSuccessResponse(response.body());
            } else if (response.code() < 500) {
                this.validateResponseCode(response.code());
            } else {
                this.onFailureResponse("network.error.recharge");
            }
        }
    }

    public void onSuccessResponse(Object body) {
        RechargeStatusResponse messageResponse;
        if (body!=null && !TextUtils.isEmpty(body.toString().trim())) {
            try {
                messageResponse = JsonUtils.fromJson(body.toString(), RechargeStatusResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                this.onFailureResponse("network.error.unknown");
                return;
            }
            // Only COMPLETED, in any case, is accepted. Any other status, an empty body or bad
            // JSON becomes the unknown error.
            if (!TextUtils.isEmpty(messageResponse.status) && messageResponse.status.equalsIgnoreCase("COMPLETED")) {
                observeTransactionData.postValue(messageResponse);
                return;
            }
        }
        this.onFailureResponse("network.error.unknown");
    }

    @Instrumented
    public enum CallType {
        RECHARGE,
        STATUS
    }

}
