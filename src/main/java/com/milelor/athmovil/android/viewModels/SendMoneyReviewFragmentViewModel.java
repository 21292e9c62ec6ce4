/*
 * Sends money to a phone number in two separate ways. The listener path is a three-step chain.
 * START comes first, then SEND, which must be answered with the responder "review", then
 * SEND_FINISH, which adds device info. Its responses are parsed as BaseResponse and moved forward
 * by validateTransferResponse, so the listener ends with either a TransferFinishResponse or an
 * ErrorObject. The QR path is a single request through a different API client, and its result is
 * posted to the responseData or responseError LiveData instead. callType is set before each
 * request and routes both the success and the failure callbacks.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.model.responses.SendMoneyFromQrResponse;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.TransferFinishResponse;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class SendMoneyReviewFragmentViewModel extends ViewModel implements ApiManager.Callback {

    /**
     * START, SEND and SEND_FINISH run in that order. SEND_FROM_QR_CODE is a separate one-request
     * flow.
     */
    public enum CallType { START, SEND, SEND_FINISH, SEND_FROM_QR_CODE }

    /**
     * Read once when the view model is created and put into both the SEND and SEND_FINISH bodies.
     */
    private final String lang = AthMovilUtils.getLanguageCode();

    public CallType callType;
    public ResponseCallback listener;
    /**
     * These two LiveData fields are used only by the QR flow. The chain reports through the
     * listener.
     */
    public MutableLiveData<SendMoneyFromQrResponse> responseData = new MutableLiveData<>();
    public MutableLiveData<ErrorObject> responseError = new MutableLiveData<>();

    /**
     * Stored by the public sendMoney so the SEND and SEND_FINISH bodies can be built again from
     * the same values.
     */
    private String rawPhoneNumber;
    private String cardHash;
    private String amount;
    private String message;
    private String type;

    /**
     * starts a transfer between two parties; the send itself follows
     * once the start call succeeds
     * @param rawPhoneNumber raw phone number to send
     * @param cardHash hash card number from card to use to send
     * @param amount amount to send
     * @param message message to add to the movement
     * @param listener to give the response to the activity
     */
    public void sendMoney(String rawPhoneNumber, String cardHash, String amount,
                          String message, ResponseCallback listener) {
        this.listener = listener;
        callType = CallType.START;
        this.rawPhoneNumber = rawPhoneNumber;
        this.cardHash = cardHash;
        this.amount = amount;
        this.message = message;
        // Goes into "_target2" in both later bodies. The finish body also puts it in "_finish".
        type = "Send";
        Call<String> sendMoneyStartCall = ApiManager.getInstance()
                .getClient().getUserTransfer();
        // The start request has no body. Its only role is to be answered successfully before SEND
        // is issued.
        ApiManager.getInstance().execute(null, sendMoneyStartCall, this, false);
    }

    /**
     * transfer money to a registered user: continue the operation after
     * the start call succeeded
     */
    private void sendMoney() {
        callType = CallType.SEND;
        JsonObject body = new JsonObject();
        body.addProperty("language", lang);
        body.addProperty("toPhone", rawPhoneNumber);
        body.addProperty("fromCardHash", cardHash);
        body.addProperty("amount", amount);
        body.addProperty("message", message);
        body.addProperty("_target2", type);
        // This puts the JSON string "null", not a JSON null. The value of "_finish" and the added
        // "deviceinfo" are all that separate this body from the finish body.
        body.addProperty("_finish", "null");
        Call<String> sendCall = ApiManager.getInstance().getClient().transferMoneyToUser(body);
        ApiManager.getInstance().execute(null, sendCall, this, false);
    }

    /**
     * transfer money to a registered user: finish operation
     */
    private void sendMoneyFinish() {
        callType = CallType.SEND_FINISH;
        JsonObject body = new JsonObject();
        body.addProperty("language", lang);
        body.addProperty("toPhone", rawPhoneNumber);
        body.addProperty("fromCardHash", cardHash);
        body.addProperty("amount", amount);
        body.addProperty("message", message);
        body.addProperty("_target2", type);
        // Setting "_finish" to the type instead of "null" is what makes this request the finish
        // step.
        body.addProperty("_finish", type);
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        Call<String> sendFinishCall = ApiManager.getInstance().getClient()
                .transferMoneyToUser(body);
        ApiManager.getInstance().execute(null, sendFinishCall, this, false);
    }

    /**
     * set a generic error
     */
    private void setGenericError() {
        ErrorObject errorObject = AthMovilUtils.checkForErrors("network.error.unknown");
        listener.onResponse(null, errorObject);
    }

    /**
     * Accepts seven message keys. The first four are compared exactly and the last three ignoring
     * case. For example, the responder "finish" with "message.transfer.finish.pending" gives the
     * listener a parsed TransferFinishResponse, but the same message with the responder "review"
     * gives the generic error.
     */
    private void validateTransferFinishResponse(BaseResponse response) {
        TransferFinishResponse responseTransferFinish;
        String message = response.getMessage();
        if (response.getResponderMessage().equals("finish") &&
                !TextUtils.isEmpty(message) &&
                (message.equals("message.transfer.finish.success")
                        || message.equals("message.transfer.finish.pending")
                        || message.equals("message.transfer.finish.unregistered")
                        || message.equals("message.transfer.finish.customer.without.card")
                        || message.equalsIgnoreCase("error.transfer.dailyAmountByCardExceed")
                        || message.equalsIgnoreCase("com.athm.exception.CustomerPendingFraudVerificationException")
                        || message.equalsIgnoreCase("com.athm.exception.CustomerPendingFraudDelayedProcessException"))) {
            try {
                // Parses the response's inner body. If that body is malformed, the exception is
                // logged and the generic error is sent.
                responseTransferFinish = JsonUtils.fromJson(response.getResponseBody(),
                        TransferFinishResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                setGenericError();
                return;
            }
            listener.onResponse(responseTransferFinish, null);
        } else {
            setGenericError();
        }
    }

    @Override
    public void onFailureResponse(String errorKey) {
        // The key is resolved before the channel is chosen. While in START, every failure becomes
        // the session-expired key.
        ErrorObject error = AthMovilUtils.checkForErrors(callType == CallType.START
                ? "network.error.session.expired" : errorKey);
        if (callType == CallType.SEND_FROM_QR_CODE) {
            if (error == null) {
                // A QR failure whose key resolves to nothing still posts a non-null ErrorObject,
                // built with -1 for both arguments.
                error = new ErrorObject(-1, -1);
            }
            responseError.setValue(error);
        } else {
            listener.onResponse(null, error);
        }
    }

    @Override
    public void onSuccessResponse(Object data) {
        // The QR response has its own format, so it skips the BaseResponse parsing and the
        // responder checks.
        if (callType == CallType.SEND_FROM_QR_CODE) {
            validateSendFormQrCodeResponse(data);
        } else {
            onSuccessTransferResponse(data);
        }
    }

    public void onSuccessTransferResponse(Object data) {
        BaseResponse response;
        // Unlike the QR validator, this check does not trim, so a body of only whitespace goes on
        // to the parser.
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            try {
                response = JsonUtils.fromJson(data.toString(), BaseResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                setGenericError();
                return;
            }
            // Errors the server reports go straight to the listener before the responder is
            // checked.
            ErrorObject error = AthMovilUtils.checkForErrors(response);
            if (error != null) {
                listener.onResponse(null, error);
            } else if (AthMovilUtils.isResponseValid("transfer",
                    "transferUser,review,finish", response)) {
                validateTransferResponse(response);
            } else {
                onFailureResponse("network.error.unknown");
            }
        } else {
            onFailureResponse("network.error.unknown");
        }
    }

    /**
     * Sets no listener, so the result arrives only through responseData or responseError. Here
     * amount is added as a JSON number, while the chain sends it as a string.
     */
    public void sendMoneyFromQrCode(String phoneNumber, String cardAccountIdFrom,
                                    double amount, String message) {
        callType = CallType.SEND_FROM_QR_CODE;
        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);
        body.addProperty("message", message);
        body.addProperty("cardAccountIdFrom", cardAccountIdFrom);
        body.addProperty("phoneNumber", phoneNumber);
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        // Uses getCloudApiClient, while every step of the chain uses getClient.
        Call<String> setMoneyFromQrCodeCall = ApiManager.getInstance().getCloudApiClient()
                .sendMoneyFromQr(body);
        ApiManager.getInstance().execute(null, setMoneyFromQrCodeCall, this, false);
    }

    public void validateSendFormQrCodeResponse(Object data) {
        SendMoneyFromQrResponse response;
        if (data != null && !TextUtils.isEmpty(data.toString().trim())) {
            try {
                response = JsonUtils.fromJson(data.toString(), SendMoneyFromQrResponse.class);
            } catch (JsonSyntaxException e) {
                AppManager.submitException(e);
                onFailureResponse("network.error.unknown");
                return;
            }
            // Comparing from the literal means a null status simply fails the test and is reported
            // as an unknown failure.
            if ("success".equalsIgnoreCase(response.status)) {
                responseData.setValue(response);
            } else {
                onFailureResponse("network.error.unknown");
            }
        } else {
            onFailureResponse("network.error.unknown");
        }
    }

    public void validateTransferResponse(BaseResponse response) {
        // Dispatches on the step that just finished. onSuccessResponse sends SEND_FROM_QR_CODE
        // elsewhere, so no case here handles it.
        switch (callType) {
            case START:
                sendMoney();
                break;
            case SEND:
                // Only the responder "review" leads to the finish request. Any other responder
                // ends the chain with the generic error.
                if (response.getResponderMessage().equals("review")) {
                    sendMoneyFinish();
                    break;
                } else {
                    setGenericError();
                    break;
                }
            case SEND_FINISH:
                validateTransferFinishResponse(response);
                break;
        }
    }

}
