/*
 * Loads the user's linked apps and unlinks one, reporting each outcome to a ResponseCallback. Both
 * requests go through RequestExecutor with this object as CallListener, after storing the callback
 * and call type in shared fields. onSuccessResponse parses every reply as LinkedAppsResponse and
 * checks it for a generic error first. It then uses callType to run the list check or the delete
 * check. Starting a new call replaces the stored callback, so an earlier pending reply goes to the
 * newer one.
 */
package com.milelor.athmovil.android.viewModels;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.LinkedAppsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;

public class LinkedAppsFragmentViewModel extends ViewModel implements RequestExecutor.CallListener {

    /**
     * Replaced by each public call; every outcome, success or error, is delivered through it.
     */
    public ResponseCallback listener;
    public CallType callType;

    /**
     * Chooses the handler in onSuccessResponse for the shared LinkedAppsResponse format.
     */
    @Instrumented
    public enum CallType {
        GET_LINKED_APPS,
        DELETE_LINKED_APP
    }

    /**
     * Check if the delete linked apps response is correct, if not we send an error.
     *
     * @param linkedAppsResponse entity received from server.
     */
    private void onDeleteLinkedApp(LinkedAppsResponse linkedAppsResponse) {

        // An unlink counts as successful only when the message equals
        // "message.sso.unlinked.success", ignoring case. Any other message gives a fail
        // ErrorObject built from string resources.
        if (!linkedAppsResponse.getMessage().equalsIgnoreCase("message.sso.unlinked.success")) {
            listener.onResponse(null, new ErrorObject("fail", R.string.keyError,
                    R.string.sso_unlinked_fail));
            return;
        }

        listener.onResponse(linkedAppsResponse, null);
    }

    /**
     * Response received from getLinkedApps
     *
     * @param response entity received from server.
     */
    private void onGetLinkedApps(LinkedAppsResponse response) {

        // The list is delivered only when isResponseValid accepts the "ssoRelations" key;
        // otherwise the caller gets an expired-session error.
        if (AthMovilUtils.isResponseValid("ssoRelations", "ssoRelations", response)) {
            listener.onResponse(response, null);
            return;
        }
        listener.onResponse(null,
                new ErrorObject(R.string.error, R.string.network_error_session_expired));

    }


    /**
     * Call for Delete Linked Apps
     *
     * @param activity actual activity.
     * @param ssoId    appId.
     * @param listener ResponseCallback listener.
     */
    public void deleteLinkedApp(Activity activity, String ssoId, ResponseCallback listener) {

        // Stored before executing, since onSuccessResponse relies on both to route the reply.
        this.listener = listener;
        callType = CallType.DELETE_LINKED_APP;

        Call<String> requestResponseCall = RequestExecutor.getInstance()
                .getClient()
                .deleteLinkedApp(AthMovilUtils.getLanguageCode(), ssoId);

        RequestExecutor.getInstance().execute(activity, requestResponseCall, this, true);
    }

    /**
     * Call for get linked apps
     *
     * @param activity actual activity.
     * @param listener ResponseCallback listener.
     */
    public void getLinkedApps(Activity activity, ResponseCallback listener) {

        this.listener = listener;
        callType = CallType.GET_LINKED_APPS;

        Call<String> call = RequestExecutor.getInstance()
                .getClient()
                .getLinkedApps();

        RequestExecutor.getInstance().execute(activity, call, this, false);

    }

    @Override
    public void onFailureResponse(String error) {

        // Null or empty error text delivers (null, null); otherwise checkForErrors decodes it.
        if (!TextUtils.isEmpty(error)) {

            ErrorObject errorObject =
                    AthMovilUtils.checkForErrors(error);
            listener.onResponse(null, errorObject);
        } else {

            listener.onResponse(null, null);
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        LinkedAppsResponse linkedAppsResponse;

        // A null or whitespace-only response skips parsing and delivers (null, null).
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {

            try {
                linkedAppsResponse = JsonUtils.fromJson(response.toString(),
                        LinkedAppsResponse.class);
            } catch (Exception e) {
                AppManager.submitException(e);
                listener.onResponse(null, null);
                return;
            }

            // Generic errors are checked before routing, so a reply carrying an error never
            // reaches either handler.
            final ErrorObject error = AthMovilUtils.checkForErrors(linkedAppsResponse);
            if (error != null) {
                listener.onResponse(null, error);
                return;
            }

            // callType must already be set by getLinkedApps or deleteLinkedApp when a reply
            // arrives.
            switch (callType) {
                case GET_LINKED_APPS:
                    onGetLinkedApps(linkedAppsResponse);
                    break;
                case DELETE_LINKED_APP:
                    onDeleteLinkedApp(linkedAppsResponse);
                    break;
            }
        } else {
            listener.onResponse(null, null);
        }
    }
}
