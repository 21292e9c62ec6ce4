/*
 * Sends a cancel request for one pending transfer through the shared RequestExecutor and turns the
 * reply into one of two callback outcomes. A transport failure, or a parsed reply that carries an
 * error, ends in showErrorAlert with the ERROR dialog id. The alert's title and message come from
 * LegacyReplies. A reply without an error ends in onResponse. The only state is the lazily created
 * instance.
 */
package com.milelor.athmovil.android.b2;

import android.content.Context;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * Cancels a pending transfer by its reference (cancelTransfer.htm).
 */
public class TransferService {

    private static TransferService instance;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static TransferService getInstance() {
        if (instance == null) {
            instance = new TransferService();
        }
        return instance;
    }

    public void cancelPendingResponse(Context context, CancelPendingCallback callback, String reference) {
        RequestExecutor.getInstance().execute(context, RequestExecutor.getInstance().getClient().cancelPendingResponse(reference),
                new RequestExecutor.CallListener() {
                    @Override
                    public void onFailureResponse(String errorMessage) {
                        // A failure brings only a message string, so it is first made into an
                        // ErrorObject; the same LegacyReplies helpers then build the alert as on
                        // the success path.
                        ErrorObject error = LegacyReplies.errorOf(errorMessage);
                        callback.showErrorAlert(LegacyReplies.title(context, error), LegacyReplies.message(context, error),
                                AthMovilConstants.AlertDialogId.ERROR);
                    }

                    @Override
                    public void onSuccessResponse(Object data) {
                        BaseResponse response = LegacyReplies.parse(data);
                        // A reply can arrive as a success and still carry an error, and a non-null
                        // ErrorObject sends it to the alert instead of onResponse.
                        ErrorObject error = LegacyReplies.errorOf(response);
                        if (error != null) {
                            callback.showErrorAlert(LegacyReplies.title(context, error), LegacyReplies.message(context, error),
                                    AthMovilConstants.AlertDialogId.ERROR);
                        } else {
                            callback.onResponse();
                        }
                    }
                }, true);
    }

    public interface CancelPendingCallback {
        void onResponse();

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId action);
    }
}
