/*
 * Runs a three-step card-to-card transfer: a start request, a transfer request that the server
 * must answer with the responder "review", and a finish request that also carries device info.
 * Each successful response is parsed as a BaseResponse, checked for errors, and routed by callType
 * to the next step through validateTransferResponse. The public transferMoney stores the listener
 * and the transfer inputs, and the later private steps send those same values again. Any failure
 * ends the chain with an ErrorObject passed to the listener. Success delivers a parsed
 * TransferFinishResponse.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.TransferFinishResponse;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.ApiManager;

import retrofit2.Call;

public class BetweenCardsReviewFragmentViewModel extends ViewModel implements ApiManager.Callback {

    /**
     * Marks the step whose request is in flight. Both response callbacks read it to choose the
     * next step, which always runs START, then TRANSFER, then TRANSFER_FINISH.
     */
    public enum CallType { START, TRANSFER, TRANSFER_FINISH }

    /**
     * Read once when the view model is created, so every step of every transfer on this instance
     * sends the same language code.
     */
    private final String lang = AthMovilUtils.getLanguageCode();

    public CallType callType;
    public ResponseCallback listener;
    /**
     * These inputs are kept between steps because the TRANSFER and TRANSFER_FINISH requests resend
     * them unchanged. A new transferMoney call overwrites them.
     */
    private String sendTo;
    private String sendFrom;
    private String amount;
    private String message;
    private String type;

    /**
     * transfer money to card
     * @param sendTo card number to send money
     * @param sendFrom card hash from card to transfer
     * @param amount money to transfer
     * @param message message to add to the transaction
     * @param listener to give a response to the activity
     */
    public void transferMoney(String sendTo, String sendFrom, String amount,
                              String message, ResponseCallback listener) {
        this.listener = listener;
        // The listener and callType are set before the request runs, because the response
        // callbacks use both of them.
        callType = CallType.START;
        this.sendTo = sendTo;
        this.sendFrom = sendFrom;
        this.amount = amount;
        this.message = message;
        // Sent as the type argument in both later requests. The finish request passes it a second
        // time, in the slot that the middle request leaves null.
        type = "Transfer";
        // The start request takes no arguments. The transfer is sent only after this request gets
        // a valid success response.
        Call<String> startCall = ApiManager.getInstance().getClient().getCardTransfer();
        ApiManager.getInstance().execute(null, startCall, this, false);
    }

    /**
     * transfer money to the card: continue the operation after
     * the start call succeeded
     */
    private void transferMoney() {
        callType = CallType.TRANSFER;
        Call<String> call = ApiManager.getInstance().getClient()
                .transferMoneyToCard(lang, sendTo, sendFrom, amount, message, type,
                        null, null);
        ApiManager.getInstance().execute(null, call, this, false);
    }

    /**
     * set a generic error
     */
    private void setGenericError() {
        ErrorObject error = AthMovilUtils.checkForErrors("network.error.unknown");
        listener.onResponse(null, error);
    }

    /**
     * transfer money to a card: finish operation
     */
    private void transferMoneyFinish() {
        callType = CallType.TRANSFER_FINISH;
        Call<String> call = ApiManager.getInstance().getClient()
                .transferMoneyToCard(lang, sendTo, sendFrom, amount, message, type,
                        type, DeviceInfoCollector.collectDeviceInfo());
        ApiManager.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onFailureResponse(String errorKey) {
        // While in the START step, every failure is reported with the session-expired key,
        // whatever errorKey was. For example, a failed start request shows the session-expired
        // error, but a failed TRANSFER request passes its own errorKey through.
        ErrorObject error = AthMovilUtils.checkForErrors(callType == CallType.START
                ? "network.error.session.expired" : errorKey);
        listener.onResponse(null, error);
    }

    @Override
    public void onSuccessResponse(Object data) {
        BaseResponse response;
        // A null or empty body counts as an unknown failure.
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            try {
                response = JsonUtils.fromJson(data.toString(), BaseResponse.class);
            } catch (Exception e) {
                // A parse failure is logged, and the listener gets the generic error. Returning
                // here stops the null response from reaching the checks below.
                AppManager.submitException(e);
                setGenericError();
                return;
            }
            // Errors the server reports are sent straight to the listener before the responder is
            // checked.
            ErrorObject error = AthMovilUtils.checkForErrors(response);
            if (error != null) {
                listener.onResponse(null, error);
            } else if (AthMovilUtils.isResponseValid("transfer",
                    "transferCard,review,finish", response)) {
                validateTransferResponse(response);
            } else {
                onFailureResponse("network.error.unknown");
            }
        } else {
            onFailureResponse("network.error.unknown");
        }
    }

    /**
     * validate transfer responses: all methods
     * @param response response from server
     */
    public void validateTransferResponse(BaseResponse response) {
        // Dispatches on the step that just finished. A start that succeeds leads to the transfer,
        // and a transfer answered with "review" leads to the finish request.
        switch (callType) {
            case START:
                transferMoney();
                break;
            case TRANSFER:
                // Only the responder "review" moves the chain forward. Any other responder ends it
                // with the generic error.
                if (response.getResponderMessage().equals("review")) {
                    transferMoneyFinish();
                } else {
                    setGenericError();
                }
                break;
            case TRANSFER_FINISH:
                TransferFinishResponse responseTransferFinish;
                String message = response.getMessage();
                // The responder must be "finish", and the message must be one of four keys. The
                // first key is compared exactly and the other three ignoring case. For all four,
                // the listener receives the parsed body instead of an error.
                if (response.getResponderMessage().equals("finish") &&
                        !TextUtils.isEmpty(message) &&
                        (message.equals("message.transfer.finish.success")
                                || message.equalsIgnoreCase("error.transfer.dailyAmountByCardExceed")
                                || message.equalsIgnoreCase("com.athm.exception.CustomerPendingFraudVerificationException")
                                || message.equalsIgnoreCase("com.athm.exception.CustomerPendingFraudDelayedProcessException"))) {
                    try {
                        // The TransferFinishResponse is parsed from the response's inner body, not
                        // from the raw response string.
                        responseTransferFinish = JsonUtils.fromJson(response.getResponseBody(),
                                TransferFinishResponse.class);
                    } catch (Exception e) {
                        AppManager.submitException(e);
                        setGenericError();
                        return;
                    }
                    listener.onResponse(responseTransferFinish, null);
                } else {
                    setGenericError();
                }
        }
    }

}
