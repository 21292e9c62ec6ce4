/*
 * Handles the purchase-timer broadcast by ending the current purchase flow. When both a callback
 * schema and an ecommerce id are present, it first asks the cloud API to expire the payment and
 * finishes only on a "success" status. Otherwise it finishes at once, reporting "ExpiredPayment"
 * when a schema exists and "TimeOut" when it does not. Finishing closes the current activity,
 * sends the response through PaymentResponseHelper and clears the stored purchase data. A failed
 * or unclear server reply shows an alert instead.
 */
package com.milelor.athmovil.android.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.StatusResponse;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;

@Instrumented
public class PurchaseTimerReceiver extends BroadcastReceiver {

    public static final String PURCHASE_TIMER_ACTION = "PurchaseTimerReceiver";

    /**
     * The request body is a single-field JSON object, {"ecommerceId": id}.
     */
    public void expiredPayment(final Context context, String ecommerceId) {
        JsonObject body = new JsonObject();
        body.addProperty("ecommerceId", ecommerceId);

        Call<String> expiredService = RequestExecutor.getInstance().getCloudApiClient().expiredPayment(body);
        RequestExecutor.getInstance().execute(getSomeActivity(), expiredService, new RequestExecutor.CallListener() {
            @Override
            public void onFailureResponse(String message) {
                getCustomAlert(context);
            }

            @Override
            public void onSuccessResponse(Object response) {
                // A null or blank body counts as a failure and shows the alert.
                if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
                    boolean isValidResponse = true;
                    StatusResponse baseResponse = null;
                    try {
                        baseResponse = JsonUtils.fromJson(response.toString(), StatusResponse.class);
                    } catch (JsonSyntaxException jse) {
                        isValidResponse = false;
                        AppManager.submitException(jse);
                    }
                    // The status check ignores case, so "SUCCESS" also finishes the flow, and the
                    // isValidResponse guard keeps a parse failure from dereferencing the null
                    // baseResponse.
                    if (isValidResponse &&
                            baseResponse.status != null && baseResponse.status.equalsIgnoreCase("success")) {
                        finishActivity(context, "ExpiredPayment");
                    } else {
                        getCustomAlert(context);
                    }
                } else {
                    getCustomAlert(context);
                }
            }
        }, true);
    }


    /**
     * The activity is looked up when this runs, so whichever activity is current then is finished.
     * The response is still sent and the purchase data cleared even when no activity is current.
     */
    public void finishActivity(Context context, String timeOut) {
        Activity currentActivity = getSomeActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
        PaymentResponseHelper.sendResponse(context, timeOut, false, null, null);
        AppManager.getApplicationInstance().clearPurchaseData();
    }

    public void getCustomAlert(Context context) {
        // The alert appears only when the current activity is an AthBaseActivity; otherwise
        // nothing is shown and the flow is left open.
        if (getSomeActivity() instanceof AthBaseActivity) {
            AlertDialogFragment.show((AthBaseActivity) getSomeActivity(), context.getString(R.string.id584), context.getString(R.string.id583), context.getString(R.string.id1179), null, AthMovilConstants.AlertDialogId.EXPIRED_PAYMENT_SERVICE, null);
        }
    }

    public Activity getSomeActivity() {
        return AppManager.getApplicationInstance().getCurrentActivity();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the action comparison ignores case.
        if (PURCHASE_TIMER_ACTION.equalsIgnoreCase(intent.getAction())) {
            String callbackSchema = AppManager.getApplicationInstance().getCallbackSchema();
            if (callbackSchema != null) {
                // TextUtils.isEmpty treats null as empty, so a missing id finishes immediately as
                // "ExpiredPayment" without contacting the server.
                if (!TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())) {
                    expiredPayment(context, AppManager.getApplicationInstance().getEcommerceId());
                } else {
                    finishActivity(context, "ExpiredPayment");
                }
            } else {
                finishActivity(context, "TimeOut");
            }
        }
    }
}
