/*
 * Runs Call<String> requests from ApiService asynchronously and turns each outcome into either the
 * response body or one of a fixed set of error keys sent to a CallListener. execute stores the
 * call, listener and loading flag, optionally shows the shared LoadingDialog, then enqueues; the
 * callbacks dismiss the dialog, record the server Date header and map failures and HTTP codes.
 * Error mapping also reads the current transfer type from AppManager, so recharge flows get their
 * own messages.
 */
package com.milelor.athmovil.android.webServices;

import android.content.Context;
import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.utils.LoadingDialog;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single shared executor that keeps one listener, one current call and one loading flag at a time.
 * Each execute() overwrites all three, but a response to an earlier call that is still in flight is
 * reported to the listener that was current when that call was enqueued.
 */
public class RequestExecutor {

    /**
     * Created on first getInstance; reset drops it so the next getInstance builds new clients.
     */
    private static RequestExecutor instance;

    private final LoadingDialog progressDialog;
    private final ApiService client;
    private final ApiService resClient;
    private final ApiService rechargeClient;

    private CallListener callListener;
    private Call<String> currentCall;

    private boolean showLoading;

    /**
     * Only these three clients are built once; the other getters below build a fresh ApiService on
     * every call.
     */
    private RequestExecutor() {
        progressDialog = new LoadingDialog();
        client = ApiClientProvider.getClient().create(ApiService.class);
        resClient = ApiClientProvider.getResClient().create(ApiService.class);
        rechargeClient = ApiClientProvider.getRechargeClient().create(ApiService.class);
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }


    public static void reset() {
        instance = null;
    }

    /**
     * With no listener the error is dropped silently.
     */
    private void returnError(String errorMessage) {
        if (callListener != null) {
            callListener.onFailureResponse(errorMessage);
        }
    }

    private void startRequest() {
        // showLoading and callListener are captured when the call is enqueued, so an execute()
        // made in between changes neither for this call.
        final CallListener listener = callListener;
        final boolean loading = showLoading;
        // enqueue runs the request off the caller's thread; a Call that was already executed or
        // enqueued throws here.
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (loading) {
                    AthMovilUtils.dismissDialog(progressDialog);
                }
                // Restoring the listener before validating lets returnError and validateResponse,
                // which read the field, reach this call's listener; the field keeps that value
                // afterwards.
                callListener = listener;
                validateFailure(t.getMessage(), call.isCanceled());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (loading) {
                    AthMovilUtils.dismissDialog(progressDialog);
                }
                callListener = listener;
                // The check is on the text of response.toString(), not the body; a match skips
                // both the date save and the status mapping.
                if (response.toString().contains("downtime")) {
                    returnError("network.error.maintenance");
                    return;
                }
                // Saved before validation, so the server date is recorded for error codes as well
                // as successes.
                AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
                validateResponse(response.isSuccessful(), response.body(), response.code());
            }
        });
    }

    /**
     * Checks run in order and the first match wins, e.g. "Connection reset by peer" gives
     * network.error.rate.limit; a timeout outside a recharge, or a null message, falls to the last
     * branch, where a cancelled call reports nothing.
     */
    private void validateFailure(String throwableMessage, boolean isCanceled) {
        if (AppManager.getApplicationInstance().getTransferType() != null &&
                AppManager.getApplicationInstance().getTransferType().equals(AthMovilConstants.SendMoneyType.RECHARGE) &&
                throwableMessage != null && throwableMessage.toLowerCase().contains("timeout")) {
            returnError("network.error.timeout");
        } else if (!TextUtils.isEmpty(throwableMessage) && throwableMessage.toLowerCase().contains("connection reset")) {
            returnError("network.error.rate.limit");
        } else if (!TextUtils.isEmpty(throwableMessage) && throwableMessage.toLowerCase().contains("certificate pinning failure")) {
            returnError("network.error.certificate.pinning.failure");
        } else {
            if (!isCanceled) {
                returnError("network.error.no.connection");
            }
        }
    }

    /**
     * A 2xx with a null body becomes network.error.unknown; when the listener is null, returnError
     * is reached but then reports nothing.
     */
    private void validateResponse(boolean isSuccessful, Object body, int code) {
        if (isSuccessful) {
            if (body != null && callListener != null) {
                callListener.onSuccessResponse(body);
            } else {
                returnError("network.error.unknown");
            }
        } else {
            validateResponseCode(code);
        }
    }

    /**
     * During a recharge each known code has its own key, e.g. 413 gives
     * error.transfer.rechargeDailyAmountByCardExceed; otherwise only 401 is told apart and any
     * other code, such as 404 or 500, becomes network.error.maintenance.
     */
    private void validateResponseCode(int code) {
        if (AppManager.getApplicationInstance().getTransferType() != null &&
                AppManager.getApplicationInstance().getTransferType().equals(AthMovilConstants.SendMoneyType.RECHARGE)) {
            switch (code) {
                case 403:
                    returnError("network.error.recharge.declined");
                    break;
                case 413:
                    returnError("error.transfer.rechargeDailyAmountByCardExceed");
                    break;
                case 431:
                    returnError("error.transfer.rechargeDailyAmountByInstitutionExceed");
                    break;
                case 401:
                    returnError("network.error.session.expired");
                    break;
                default:
                    returnError("network.error.recharge");
                    break;
            }
        } else {
            if (code == 401) {
                returnError("network.error.session.expired");
            } else {
                returnError("network.error.maintenance");
            }
        }
    }

    /**
     * Only the most recently executed call is cancelled; its onFailure then sees isCanceled true
     * and stays silent unless the message matches an earlier pattern.
     */
    public void cancelCurrentCall() {
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * The dialog is shown only with a non-null context, showLoading true and the dialog not
     * already added, but the callbacks dismiss it whenever showLoading was true.
     */
    public void execute(Context mContext, Call<String> call, CallListener callListener, boolean showLoading) {
        currentCall = call;
        this.callListener = callListener;
        this.showLoading = showLoading;

        if (mContext != null && showLoading && !progressDialog.isAdded()) {
            AthMovilUtils.showDialog(progressDialog, mContext);
        }
        startRequest();
    }

    public ApiService getAppClient() {
        return ApiClientProvider.getAppClient().create(ApiService.class);
    }

    public ApiService getCardsClient() {
        return ApiClientProvider.getCardsClient().create(ApiService.class);
    }

    public ApiService getClient() {
        return client;
    }

    public ApiService getCloudApiClient() {
        return ApiClientProvider.getCloudApiClient().create(ApiService.class);
    }

    public ApiService getExternalClient() {
        return ApiClientProvider.getExternalClient().create(ApiService.class);
    }

    public ApiService getRechargeClient() {
        return rechargeClient;
    }

    public ApiService getResClient() {
        return resClient;
    }

    public ApiService getSimpleClient() {
        return ApiClientProvider.getSimpleClient().create(ApiService.class);
    }

    /**
     * The body arrives as Object; for calls typed Call<String> it is the converted String.
     */
    public interface CallListener {

        void onFailureResponse(String errorMessage);

        void onSuccessResponse(Object body);
    }

}
