/*
 * Runs a two-step business payment and also confirms or cancels an ecommerce payment, reporting
 * every outcome to one ResponseCallback. The first transfer request must come back as "review"
 * before a second request is sent; that second request resends the stored values with device info
 * and must come back as "finish". The shared callType field records which call is in flight and
 * steers onSuccessResponse, onFailureResponse and validatePaymentResponse. The public sendPayment
 * must run before the private one, because the second step reads the fields the first one stored.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.model.responses.MessageResponse;
import com.milelor.athmovil.android.model.responses.SimpleResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.TransferFinishResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentReviewFragmentViewModel extends ViewModel implements RequestExecutor.CallListener, Callback<String> {

    /**
     * Set by each call-starting method and read when its answer arrives, so only the latest call
     * is tracked. Starting a second call before the first answers changes how the first answer is
     * handled; cancelPayment leaves it unchanged.
     */
    public CallType callType;
    public ResponseCallback listener;
    /**
     * Assigned only when sendPayment gets metadata. Otherwise it keeps its previous value (null on
     * a fresh instance), and the review step sends that value.
     */
    private String message;
    private String toPath;
    private String fromCardHash;
    private String amount;
    private boolean isDonating;
    private String subtype;
    private String encodedPurchaseJsonData;
    private String eCommerceTransferId;
    private String paymentId;

    /**
     * PAY and PAY_FINISH are the first and second payment steps; CONFIRM and CANCEL_SERVICE mark
     * the cloud confirm and cancel calls.
     */
    @Instrumented
    public enum CallType {
        PAY,
        PAY_FINISH,
        CONFIRM,
        CANCEL_SERVICE;
    }

    /**
     * Saves every argument for the review step, then posts them as a JSON body with the language
     * code. When metadata is given it must hold message, metadata1 and metadata2, because a
     * missing key makes get return null and getAsString then throws.
     */
    public void sendPayment(
            String toPath,
            String fromCardHash,
            String amount,
            boolean isDonating,
            String subtype,
            String purchaseData,
            String eCommerceTransferId,
            String paymentId,
            JsonObject metadata,
            ResponseCallback listener) {
        this.listener = listener;
        callType = CallType.PAY;
        this.toPath = toPath;
        this.fromCardHash = fromCardHash;
        this.amount = amount;
        this.isDonating = isDonating;
        this.subtype = subtype;
        this.eCommerceTransferId = eCommerceTransferId;
        this.paymentId = paymentId;
        this.encodedPurchaseJsonData = AthMovilUtils.encodeBase64(purchaseData);

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("language", AthMovilUtils.getLanguageCode());
        requestBody.addProperty("targetPath", toPath);
        requestBody.addProperty("sourceCardHash", fromCardHash);
        requestBody.addProperty("amount", amount);
        requestBody.addProperty("donation", String.valueOf(isDonating));
        requestBody.addProperty("businessTransactionSubType", subtype);
        requestBody.addProperty("purchaseData", AthMovilUtils.encodeBase64(purchaseData));
        requestBody.addProperty("eCommerceTransferId", eCommerceTransferId);
        requestBody.addProperty("paymentId", paymentId);
        if (metadata != null) {
            message = metadata.get("message").getAsString();
            String metadata1 = metadata.get("metadata1").getAsString();
            String metadata2 = metadata.get("metadata2").getAsString();
            requestBody.addProperty("message", message);
            requestBody.addProperty("metadata1", metadata1);
            requestBody.addProperty("metadata2", metadata2);
        }
        Call<String> task = RequestExecutor.getInstance().getClient().transferMoneyToBusiness(requestBody);
        // The answer returns to this object as listener with callType PAY, so any failure here is
        // reported as an expired session.
        RequestExecutor.getInstance().execute(null, task, this, false);
    }

    /**
     * Started only from validatePaymentResponse after the first step answered "review". It
     * switches callType to PAY_FINISH so the answer is checked for "finish", and it sends the
     * stored fields with freshly collected device info.
     */
    private void sendPayment(){
        callType = CallType.PAY_FINISH;
        Call<String> task = RequestExecutor.getInstance().getClient().transferMoneyToBusinessReview(
                AthMovilUtils.getLanguageCode(),
                toPath,
                fromCardHash,
                amount,
                message,
                String.valueOf(isDonating),
                subtype,
                encodedPurchaseJsonData,
                eCommerceTransferId,
                paymentId,
                DeviceInfoCollector.collectDeviceInfo()
        );
        RequestExecutor.getInstance().execute(null, task, this, false);
    }

    /**
     * Either exact class name counts as an accepted finish outcome, so the listener gets the
     * response instead of an error.
     */
    private boolean isPendingFraud(String paymentResponse) {
        return paymentResponse.equals("com.athm.exception.CustomerPendingFraudVerificationException")
                || paymentResponse.equals("com.athm.exception.CustomerPendingFraudDelayedProcessException");
    }

    /**
     * Calls the listener directly, so unlike onFailureResponse it reports the unknown error even
     * while callType is PAY.
     */
    private void setGenericBusinessError() {
        listener.onResponse(null, AthMovilUtils.checkForErrors("network.error.unknown"));
    }

    /**
     * Passes the errorcode from a 409 body on as the error code. An empty body, a body that fails
     * to parse, or one without an errorcode gives the unknown error instead.
     */
    private void validateErrors(String errorBody){
        MessageResponse errorMessage=null;
        if (!TextUtils.isEmpty(errorBody)) {
            try {
                errorMessage = JsonUtils.fromJson(errorBody, MessageResponse.class);
            } catch (JsonSyntaxException e) {
                // Issue JsonSyntaxException
                AppManager.submitException(e);
                onFailureResponse("network.error.unknown");
                return;
            }
            if (errorMessage != null && errorMessage.errorcode != null) {
                // Returns the exception code if not null
                onFailureResponse(errorMessage.errorcode);
                return;
            }
        }
        onFailureResponse("network.error.unknown");
    }

    /**
     * tipPercent is a whole percentage, so the product is already in cents. For example, 12.34 and
     * 18 give 222.12, which rounds to 222 and is returned as 2.22.
     */
    public double calculateTipAmount(double itemPrice, double tipPercent) {
        long tipPriceCents = Math.round(itemPrice * tipPercent);
        return (double) tipPriceCents / 100;
    }

    /**
     * Cancels using ids held by AppManager without passing a listener or changing callType, so no
     * result reaches the UI.
     */
    public void cancelPayment() {
        Call<String> task = RequestExecutor.getInstance().getClient().cancelPurchaseResponse(AthMovilUtils.getLanguageCode(), AppManager.getApplicationInstance().getEcommerceTransferId(), AppManager.getApplicationInstance().getUser().getCustomerID(), AppManager.getApplicationInstance().getBusinessId());
        RequestExecutor.getInstance().execute(null, task, null, false);
    }

    public void cancelPaymentServices(String ecommerceId, ResponseCallback listener){
        this.listener = listener;
        callType = CallType.CANCEL_SERVICE;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("ecommerceId", ecommerceId);
        Call<String> task = RequestExecutor.getInstance().getCloudApiClient().cancelPayment(requestBody);
        RequestExecutor.getInstance().execute(null, task, this, false);
    }

    /**
     * Passes the SimpleResponse on only when its trimmed status equals "success" in any case. An
     * empty body, bad JSON or any other status gives the generic error.
     */
    public void cancelSuccessResponse(Object body){
        SimpleResponse message = null;
        if (body!=null && !TextUtils.isEmpty(body.toString().trim())) {
            try {
                message = JsonUtils.fromJson(body.toString(), SimpleResponse.class);
            } catch (JsonSyntaxException e) {
                // Issue JsonSyntaxException
                AppManager.submitException(e);
                setGenericBusinessError();
                return;
            }
            if (message.status != null && message.status.trim().equalsIgnoreCase("success")) {
                listener.onResponse(message, null);
                return;
            }
        }
        setGenericBusinessError();
    }


    /**
     * Enqueued straight on the Retrofit call, so onResponse and onFailure below receive its
     * answer.
     */
    public void confirmPaymentServices(String ecommerceId, String cardAccountId, ResponseCallback listener){
        this.listener = listener;
        callType = CallType.CONFIRM;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("ecommerceId", ecommerceId);
        requestBody.addProperty("cardAccountId", cardAccountId);
        requestBody.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        Call<String> task = RequestExecutor.getInstance().getCloudApiClient().confirmPayment(requestBody);
        task.enqueue(this);
    }

    /**
     * Follows the same rule as cancelSuccessResponse, but the status is not trimmed, so
     * surrounding spaces make it fail.
     */
    public void confirmSuccessResponse(Object body){
        MessageResponse message = null;
        if (body!=null && !TextUtils.isEmpty(body.toString().trim())) {
            try {
                message = JsonUtils.fromJson(body.toString(), MessageResponse.class);
            } catch (JsonSyntaxException e) {
                // Issue JsonSyntaxException
                AppManager.submitException(e);
                setGenericBusinessError();
                return;
            }
            if (message.status != null && message.status.equalsIgnoreCase("success")) {
                listener.onResponse(message, null);
                return;
            }
        }
        setGenericBusinessError();
    }


    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onFailureResponse("network.error.no.connection");
    }

    @Override
    public void onFailureResponse(String code) {
        // Any failure of the first payment step is reported as an expired session
        String codeResponse;
        if (callType == CallType.PAY){
            codeResponse = "network.error.session.expired";
        } else {
            codeResponse = code;
        }
        final ErrorObject error = AthMovilUtils.checkForErrors(codeResponse);
        listener.onResponse(null, error);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Only a 409 with an error body is examined in detail. A 401 means an expired session, and
        // every other failure, including a 409 without a body, is reported as maintenance.
        if (response.isSuccessful()) {
            // Calling onSuccessResponse method using the body response
            onSuccessResponse(response.body());
        } else if (response.code() == 409 && response.errorBody() != null) {
            // Validating the error code.
            try {
                // Reading the body can throw IOException; that case is logged and reported as
                // unknown.
                validateErrors(response.errorBody().string());
            } catch (IOException e) {
                AppManager.submitException(e);
                onFailureResponse("network.error.unknown");
            }
        } else if (response.code() == 401) {
            onFailureResponse("network.error.session.expired");
        } else {
            onFailureResponse("network.error.maintenance");
        }
    }

    @Override
    public void onSuccessResponse(Object body) {
        if(callType == CallType.CONFIRM){
            confirmSuccessResponse(body);
            return;
        }

        if(callType == CallType.CANCEL_SERVICE){
            cancelSuccessResponse(body);
            return;
        }

        TransferFinishResponse messageResponse = null;
        if (body!=null && !TextUtils.isEmpty(body.toString())) {
            try {
                // After receiving a valid response, body is mapped to a TransferFinishResponse object
                messageResponse = JsonUtils.fromJson(body.toString(), TransferFinishResponse.class);
            } catch (Exception e) {
                AppManager.submitException(e);
                setGenericBusinessError();
                return;
            }
            // Inspecting response for possible errors
            ErrorObject validationError = AthMovilUtils.checkForErrors(messageResponse);
            // A non-null result means the answer carried an error, which goes to the listener
            // unchanged even during PAY.
            if (validationError != null) {
                listener.onResponse(null, validationError);
            } else {
                // Validation for proper communication flow inside the response
                if (AthMovilUtils.isResponseValid("transfer", "transferBusiness,review,finish", messageResponse)) {
                    // Successful response from server
                    validatePaymentResponse(messageResponse);
                } else {
                    onFailureResponse("network.error.unknown");
                }
            }
        } else {
            onFailureResponse("network.error.unknown");
        }
    }


    /**
     * Accepts an answer only if its responder message fits the step. For example, PAY_FINISH with
     * responder "finish" and message "message.transfer.finish.success" reaches the listener, while
     * responder "review" gets the generic error. Other call types do nothing.
     */
    public void validatePaymentResponse(TransferFinishResponse response){
        if (callType == CallType.PAY) {
            if(response.getResponderMessage().equals("review")){
                sendPayment();
            } else {
                setGenericBusinessError();
            }
            // sendPayment() has just set callType to PAY_FINISH. Without this return, the "review"
            // answer would fall into the check below and be reported as an error.
            return;
        }
        if(callType == CallType.PAY_FINISH) {
            if (!response.getResponderMessage().equals("finish")) {
                setGenericBusinessError();
                return;
            }
            // Rejects a null or empty message before the comparisons below call equals on it.
            if (TextUtils.isEmpty(response.getMessage())) {
                setGenericBusinessError();
                return;
            }
            if(response.getMessage().equals("message.transfer.finish.success") || isPendingFraud(response.getMessage())){
                listener.onResponse(response, null);
            } else {
                setGenericBusinessError();
            }
        }
    }

}
