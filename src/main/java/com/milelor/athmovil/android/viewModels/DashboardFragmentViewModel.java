/*
 * Runs three separate backend exchanges for the dashboard and reports each back in its own way.
 * Business-path validation and service metadata go through RequestExecutor with this object as
 * CallListener, and their results reach the caller's ResponseCallback. The Visa Plus validation
 * uses this object as a Retrofit callback and publishes to visaPlusValidationObserver. Push
 * notification status publishes to pushResponse or pushError. getPath and getMetadataInfo both
 * overwrite the shared listener and callType, which onSuccessResponse reads when a reply arrives,
 * so a second call made before the first answers sends the first reply to the newer listener and
 * parser. When AppManager reports mock mode, bundled data replaces the network.
 */
package com.milelor.athmovil.android.viewModels;

import app.model.Customer;
import app.model.ValidationData;
import app.model.ValidationResponse;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ErrorResolver;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PushNotificationsResponse;
import com.milelor.athmovil.android.objects.ValidatePathResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragmentViewModel extends ViewModel implements
        RequestExecutor.CallListener, Callback<ValidationResponse> {

    /**
     * Tells onSuccessResponse which parser to use, because both request types return the same
     * plain string response.
     */
    @Instrumented
    public enum CallType {
        PATHS, METADATA_INFO
    }

    /**
     * Set just before each path or metadata request and read when the reply arrives; only the
     * latest request's type is kept.
     */
    public CallType callType;
    public MutableLiveData<PushNotificationsResponse> pushResponse = new MutableLiveData<>();
    /**
     * Receives message keys such as "network.error.unknown" rather than display text.
     */
    public MutableLiveData<String> pushError = new MutableLiveData<>();
    /**
     * The callback from the most recent getPath or getMetadataInfo call; later calls replace it.
     */
    public ResponseCallback listener;
    /**
     * Receives a DataResult holding the validOON flag on success, or an ErrorResult built by
     * ErrorResolver.
     */
    public MutableLiveData<ApiResult<Boolean>> visaPlusValidationObserver = new MutableLiveData<>();

    private void onPushFaildResponse(String error) {
        pushError.setValue(error);
    }

    /**
     * A null, blank or unparseable response becomes "network.error.unknown". A parsed response
     * that fails the "pushToken" validity check becomes "network.error.session.expired".
     */
    private void onPushSuccessResponse(Object response) {

        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            PushNotificationsResponse pushNotificationsResponse;
            try {
                pushNotificationsResponse = JsonUtils
                        .fromJson(response.toString(), PushNotificationsResponse.class);

            } catch (JsonSyntaxException e) {
                // Records the parse error and returns early, so the unassigned response is never
                // used.
                AppManager.submitException(e);
                onPushFaildResponse("network.error.unknown");
                return;
            }

            // The parsed body is published only if AthMovilUtils.isResponseValid accepts it for
            // the "pushToken" key; otherwise it is treated as an expired session.
            if (AthMovilUtils.isResponseValid("pushToken",
                    "pushToken",
                    pushNotificationsResponse)) {
                pushResponse.setValue(pushNotificationsResponse);
            } else {

                onPushFaildResponse("network.error.session.expired");
            }
        } else {
            onPushFaildResponse("network.error.unknown");
        }
    }


    /**
     * Requests the metadata info for the given service.
     * @param serviceID service id
     * @param listener call listener
     */
    public void getMetadataInfo(String serviceID, ResponseCallback listener) {
        // Listener and call type must be stored before execute, because the reply is dispatched
        // through them.
        this.listener = listener;
        callType = CallType.METADATA_INFO;

        Call<String> call = RequestExecutor.getInstance()
                .getCloudApiClient()
                .getMetadataInfo(serviceID);

        // The outcome returns through this object's onSuccessResponse or onFailureResponse.
        RequestExecutor.getInstance()
                .execute(null, call, this, true);
    }

    /**
     * Validates the given business path.
     * @param businessPath path to validate
     * @param listener call listener
     */
    public void getPath(String businessPath, ResponseCallback listener) {
        this.listener = listener;
        callType = CallType.PATHS;

        // The request body is a single JSON field, for example {"businessPath": "shop"} for the
        // path "shop".
        JsonObject jsonBodyPetition = new JsonObject();
        jsonBodyPetition.addProperty("businessPath", businessPath);

        Call<String> call = RequestExecutor.getInstance()
                .getResClient()
                .validatePath(jsonBodyPetition);

        RequestExecutor.getInstance()
                .execute(null, call, this, true);
    }

    public void getVisaPlusValidation() {
        // In mock mode, canned ValidationData is stored app-wide. The first-time flag picks which
        // flags are set, but the published result is DataResult(true) either way.
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {

            Customer customer = new Customer(
                    "Mario",
                    "Ortiz",
                    634795200000L
            );

            if (AppManager.getApplicationInstance().isFirstTimeMock()) {
                AppManager.getApplicationInstance().setVisaPlusInitialValidationData(
                        new ValidationData(false, true, false, customer)
                );
            } else {
                AppManager.getApplicationInstance().setVisaPlusInitialValidationData(
                        new ValidationData(true, true, true, customer)
                );
            }

            // Posts to the main looper because LiveData.setValue must run on the main thread; the
            // result appears after 1000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                visaPlusValidationObserver.setValue(new ApiResult.DataResult<>(true));
            }, 1000);

            return;
        }

        // The real request reports back through this object's onResponse and onFailure.
        RequestExecutor.getInstance().getCloudApiClient()
                .getVisaPlusValidation().enqueue(this);
    }

    @Override
    public void onResponse(Call<ValidationResponse> call, Response<ValidationResponse> response) {
        // Success needs all of these: an HTTP 2xx, a body, a non-null status equal to "success"
        // ignoring case, and non-null data. Anything else falls through to the ErrorResult below.
        if (response.isSuccessful() && response.body() != null
                && response.body().getStatus() != null
                && response.body().getStatus().equalsIgnoreCase("success")
                && response.body().getData() != null) {
            // Stores the data app-wide before publishing, so observers that react by reading the
            // application instance see the new values.
            AppManager.getApplicationInstance()
                    .setVisaPlusInitialValidationData(response.body().getData());

            visaPlusValidationObserver.setValue(
                    new ApiResult.DataResult<>(response.body().getData().getValidOON())
            );

            return;
        }

        // ErrorResolver maps the HTTP response, such as its status code, to the error reported.
        visaPlusValidationObserver.setValue(
                new ApiResult.ErrorResult(ErrorResolver
                        .validateResponseCode(response))
        );
    }

    @Override
    public void onFailure(Call<ValidationResponse> call, Throwable t) {
        // Every transport failure maps to the no-connection key, whatever the Throwable is.
        visaPlusValidationObserver.setValue(
                new ApiResult.ErrorResult(ErrorResolver
                        .validateFailure("network.error.no.connection"))
        );
    }

    @Override
    public void onFailureResponse(String error) {
        ResponseCallback callback = listener;

        // TextUtils.isEmpty is true for null and "", so both deliver (null, null). Any other text
        // is turned into an ErrorObject by AthMovilUtils.checkForErrors.
        if (!TextUtils.isEmpty(error)) {
            ErrorObject err = AthMovilUtils.checkForErrors(error);
            callback.onResponse(null, err);
        } else {
            callback.onResponse(null, null);
        }

    }

    @Override
    public void onSuccessResponse(Object response) {
        ResponseCallback callback = listener;
        // Unlike the push path, the text is not trimmed, so whitespace alone still counts as a
        // response and goes on to parsing.
        if (response != null && !TextUtils.isEmpty(response.toString())) {

            // callType holds one value, so at most one of these two branches runs.
            if (callType == CallType.PATHS) {
                validateGetPathResponse(response);
            }

            if (callType == CallType.METADATA_INFO) {
                validateGetMetadataResponse(response);
            }

        } else {
            callback.onResponse(null, null);
        }
    }

    /**
     * Service for set push notification status
     *
     * @param notification  notification status
     * @param p2pqrNotification  P2P with QR notification status
     * @param nfcNotification nfc notification status
     */
    public void setPushNotificationStatus(
            String notification, String p2pqrNotification, String nfcNotification) {

        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            // Mock mode feeds the raw push_notifications_status resource through the same parsing
            // as a live body.
            onPushSuccessResponse(JsonAssetReader.Companion.getJsonDataFromAsset(AppManager
                    .getApplicationInstance().getResources().openRawResource(R.raw.push_notifications_status)));
            return;
        }

        // Sends the language code, the three notification flags and the fixed "FRB" argument.
        Call<String> requestResponseCall = RequestExecutor.getInstance().getClient()
                .pushNotificationsService(AthMovilUtils.getLanguageCode(), notification,
                        "FRB", p2pqrNotification, nfcNotification);

        requestResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Saves the server Date header first, so it is recorded whatever the outcome.
                AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
                // Matches "downtime" in the response's toString, which is the status line and URL,
                // not the body. This check runs before the success check, so even a 2xx reply can
                // be reported as maintenance.
                if (response.toString().contains("downtime")) {
                    onPushFaildResponse("network.error.maintenance");
                    return;
                }
                if (response.isSuccessful()) {

                    onPushSuccessResponse(response.body());
                    return;
                }
                // A 401 means an expired session; any other non-2xx code is reported as
                // maintenance.
                if (response.code() == 401) {
                    onPushFaildResponse("network.error.session.expired");
                    return;
                }
                onPushFaildResponse("network.error.maintenance");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onPushFaildResponse("network.error.no.connection");
            }
        });
    }


    /**
     * Validate the response as getMetadata
     * @param response response to validate
     */
    public void validateGetMetadataResponse(Object response) {

        // Parses the reply as ValidatePathResponse. Status "success" (any case) delivers the
        // response. Status "error" delivers the ErrorObject decoded from errorMessage, or (null,
        // null) if none is found; any other status also delivers (null, null).
        ResponseCallback callback = listener;

        ValidatePathResponse validatePathResponse;

        try {
            validatePathResponse = JsonUtils
                    .fromJson(response.toString(), ValidatePathResponse.class);
        }catch (IllegalArgumentException e){
            AppManager.submitException(e);
            callback.onResponse(null,null);
            return;
        }


        if (validatePathResponse.getStatus().equalsIgnoreCase("success")) {
            callback.onResponse(validatePathResponse, null);
        } else if (validatePathResponse.getStatus().equalsIgnoreCase("error")) {
            ErrorObject error = AthMovilUtils
                    .checkForErrors(validatePathResponse.getErrorMessage());
            if (error != null) {
                callback.onResponse(null, error);
            } else {
                callback.onResponse(null,null);
            }
        } else {
            callback.onResponse(null,null);
        }
    }

    /**
     * Validate the response as getPaths
     * @param response response to validate
     */
    public void validateGetPathResponse(Object response) {

        // Uses the same parse and status dispatch as validateGetMetadataResponse. For example,
        // {"status":"ERROR","errorMessage":"x"} takes the error branch, because the comparison
        // ignores case.
        ResponseCallback callback = listener;

        ValidatePathResponse validatePathResponse;
        try {
            validatePathResponse = JsonUtils
                    .fromJson(response.toString(), ValidatePathResponse.class);
        }catch (IllegalArgumentException e){
            AppManager.submitException(e);
            callback.onResponse(null,null);
            return;
        }

        if (validatePathResponse.getStatus().equalsIgnoreCase("success")) {
            callback.onResponse(validatePathResponse, null);
        } else if (validatePathResponse.getStatus().equalsIgnoreCase("error")) {
            ErrorObject error = AthMovilUtils
                    .checkForErrors(validatePathResponse.getErrorMessage());
            if (error != null) {
                callback.onResponse(null, error);
            } else {
                callback.onResponse(null, null);
            }
        } else {
            callback.onResponse(null,null);
        }

    }
}
