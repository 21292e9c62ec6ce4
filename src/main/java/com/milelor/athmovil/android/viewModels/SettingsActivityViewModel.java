/*
 * Runs the settings screen's server calls: push notification subscription, reading and changing
 * the notification language, and handling account deletion replies. Push and language requests
 * report through a ResponseCallback. Delete-account outcomes go to the deleteAccountData and
 * deleteAccountError LiveData instead. onSuccessResponse dispatches on callType to one validate
 * method, and each validate method parses the body with JsonUtils and reports once. Both language
 * calls set the API version "v2" on the application instance before building their request with
 * the simple client.
 */
package com.milelor.athmovil.android.viewModels;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.model.responses.DeleteAccountVerificationCodeResponse;
import com.milelor.athmovil.android.model.responses.ValidationResponse2;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PushNotificationsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;

/**
 * One listener and one callType serve every request this model starts, except
 * getNotificationsLanguage, which keeps its own. Each other request overwrites both, so a reply
 * is handled as if it belongs to whichever of those requests was started last.
 */
public class SettingsActivityViewModel extends ViewModel implements RequestExecutor.CallListener {
    /**
     * deleteAccountData receives the data of a successful delete reply. deleteAccountError
     * receives an ErrorObject, or null, for every other delete outcome, so observers see null both
     * for blank or unparseable replies and for unknown statuses.
     */
    public MutableLiveData<Object> deleteAccountData = new MutableLiveData<>();
    public MutableLiveData<Object> deleteAccountError = new MutableLiveData<>();

    /**
     * True only for a non-null, non-empty status. Whitespace counts as present.
     */
    private boolean existStatus(String status) {
        return status != null && !TextUtils.isEmpty(status);
    }

    @Instrumented
    public enum CallType {
        PUSH_NOTIFICATIONS,
        SETTINGS_NOTIFICATIONS,
        DELETE_ACCOUNT
    }

    /**
     * Chooses which validate method onSuccessResponse runs. Each request method sets it before its
     * call starts.
     */
    public SettingsActivityViewModel.CallType callType;
    public ResponseCallback listener;

    /**
     * Subscribes the given push token with the given status, using the fixed arguments "subscribe"
     * and "FRB". The reply goes to validatePushNotificationResponse.
     */
    public void changePushNotificationsStatus(Activity currentContext, final String pushToken, final String status, final ResponseCallback listener) {
        this.listener = listener;
        callType = SettingsActivityViewModel.CallType.PUSH_NOTIFICATIONS;
        Call<String> call = RequestExecutor
                .getInstance()
                .getClient()
                .pushNotificationsService(AthMovilUtils.getLanguageCode(), "subscribe", "FRB", status, pushToken);
        RequestExecutor
                .getInstance()
                .execute(currentContext, call, this, true);
    }

    /**
     * Like replies to postNotificationsLanguage, the reply is parsed as a ValidationResponse2. It
     * is delivered to the given listener without touching the shared listener and callType.
     */
    public void getNotificationsLanguage(final ResponseCallback listener) {
        AppManager.getApplicationInstance().setApiVersion("v2");
        Call<String> call = RequestExecutor
                .getInstance()
                .getSimpleClient()
                .getNotificationLanguage();
        RequestExecutor
                .getInstance()
                .execute(null, call, new RequestExecutor.CallListener() {
                    @Override
                    public void onSuccessResponse(Object responseObject) {
                        validateSettingsNotificationsResponse(responseObject, listener);
                    }

                    @Override
                    public void onFailureResponse(String failureMessage) {
                        // This matches the non-delete branch of onFailureResponse, but uses the
                        // listener passed in.
                        listener.onResponse(null, TextUtils.isEmpty(failureMessage) ? null : AthMovilUtils.checkForErrors(failureMessage));
                    }
                }, false);
    }

    /**
     * A non-empty failure message is turned into an ErrorObject. An empty or null message gives a
     * null error. DELETE_ACCOUNT failures call setValue on deleteAccountError instead of the listener.
     */
    @Override
    public void onFailureResponse(final String failureMessage) {
        if (!TextUtils.isEmpty(failureMessage)) {
            final ErrorObject error = AthMovilUtils.checkForErrors(failureMessage);
            if (callType == SettingsActivityViewModel.CallType.DELETE_ACCOUNT) {
                deleteAccountError.setValue(error);
            } else {
                listener.onResponse(null, error);
            }
        } else {
            if (callType == SettingsActivityViewModel.CallType.DELETE_ACCOUNT) {
                deleteAccountError.setValue(null);
            } else {
                listener.onResponse(null, null);
            }
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject) {
        // The switch covers all three CallType values, so the default case does nothing.
        switch (callType) {
            case PUSH_NOTIFICATIONS:
                validatePushNotificationResponse(responseObject);
                break;
            case SETTINGS_NOTIFICATIONS:
                validateSettingsNotificationsResponse(responseObject);
                break;
            case DELETE_ACCOUNT:
                validateDeleteAccountResponse(responseObject);
                break;
            default:
                break;
        }
    }

    /**
     * Sends {"language": newLanguage} to the change endpoint. The reply is checked by
     * validateSettingsNotificationsResponse against the shared listener.
     */
    public void postNotificationsLanguage(Activity currentContext, String newLanguage, ResponseCallback listener) {
        this.listener = listener;
        callType = SettingsActivityViewModel.CallType.SETTINGS_NOTIFICATIONS;
        final JsonObject requestBody = new JsonObject();
        requestBody.addProperty("language", newLanguage);
        AppManager.getApplicationInstance().setApiVersion("v2");
        final Call<String> call = RequestExecutor
                .getInstance()
                .getSimpleClient()
                .changeNotificationLanguage(requestBody);
        RequestExecutor
                .getInstance()
                .execute(currentContext, call, this, true);
    }

    /**
     * Every outcome ends in exactly one setValue call. deleteAccountData gets the data only for status
     * "success". Status "error" maps the server's message to an ErrorObject. A blank body, a
     * JsonSyntaxException or any other status sends null to deleteAccountError.
     */
    public void validateDeleteAccountResponse(Object verifyResponseObject) {
        if (verifyResponseObject == null || TextUtils.isEmpty(verifyResponseObject.toString().trim())) {
            deleteAccountError.setValue(null);
            return;
        }
        DeleteAccountVerificationCodeResponse response;
        try {
            // Only JsonSyntaxException is caught, and it posts a null error like a blank body
            // does.
            response = JsonUtils.fromJson(verifyResponseObject.toString(), DeleteAccountVerificationCodeResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            deleteAccountError.setValue(null);
            return;
        }
        // existStatus guards both branches, so a null or empty status falls to the final else.
        if (existStatus(response.getStatus()) && response.getStatus().equalsIgnoreCase("success")) {
            deleteAccountData.setValue(response.getData());
        } else if (existStatus(response.getStatus()) && response.getStatus().equalsIgnoreCase("error")) {
            // The message is read from the reply's errors object before mapping.
            final ErrorObject errorResponse = AthMovilUtils.checkForErrors(response.getErrors().getErrorMessage());
            deleteAccountError.setValue(errorResponse);
        } else {
            deleteAccountError.setValue(null);
        }
    }

    /**
     * Parses a PushNotificationsResponse and passes it on only if it has no service-level error
     * and passes the "pushToken" action/result check. A blank body, a JsonSyntaxException or
     * IllegalStateException, or a failed check gives null/null to listener. A service-level error
     * is passed as the error argument.
     */
    public void validatePushNotificationResponse(Object verifyResponseObject) {
        if (verifyResponseObject != null && !TextUtils.isEmpty(verifyResponseObject.toString().trim())) {
            PushNotificationsResponse response;
            try {
                response = JsonUtils.fromJson(verifyResponseObject.toString(), PushNotificationsResponse.class);
            } catch (JsonSyntaxException | IllegalStateException e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            final ErrorObject serviceLevelError = AthMovilUtils.checkForErrors(response);
            if (serviceLevelError != null) {
                listener.onResponse(null, serviceLevelError);
                return;
            }
            String actionValidations = "pushToken";
            String resultValidations = "pushToken";
            if (AthMovilUtils.isResponseValid(actionValidations, resultValidations, response)) {
                listener.onResponse(response, null);
                return;
            }
        }
        listener.onResponse(null, null);
    }

    /**
     * This public form binds the shared listener and is used by onSuccessResponse.
     * getNotificationsLanguage calls the private overload with its own listener instead.
     */
    public void validateSettingsNotificationsResponse(Object changeResponseObject) {
        validateSettingsNotificationsResponse(changeResponseObject, listener);
    }

    private void validateSettingsNotificationsResponse(Object changeResponseObject, final ResponseCallback listener) {
        if (changeResponseObject != null && !TextUtils.isEmpty(changeResponseObject.toString().trim())) {
            ValidationResponse2 response;
            try {
                response = JsonUtils.fromJson(changeResponseObject.toString(), ValidationResponse2.class);
            } catch (JsonSyntaxException | IllegalStateException e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }
            // Only the status is checked, ignoring case. There is no service-level error or
            // action/result check here, unlike the push path.
            if (!TextUtils.isEmpty(response.status) && response.status.equalsIgnoreCase("success")) {
                listener.onResponse(response, null);
                return;
            }
        }
        listener.onResponse(null, null);
    }
}
