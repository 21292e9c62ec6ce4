/*
 * A lazily created singleton that turns LinkedAppsFragmentViewModel's ResponseCallback results
 * into LinkedAppsListener calls. A LinkedAppsResponse goes to onLinkedAppsReceived, and anything
 * else becomes an error alert. A successful delete fetches the list again, so the listener
 * receives the updated list rather than a delete result.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.LinkedAppsResponse;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.viewModels.LinkedAppsFragmentViewModel;

/**
 * The older linked-apps screen's calls, made by the current LinkedAppsFragmentViewModel: the list,
 * and a removal followed by the list again.
 */
public class LinkedAppsManager {

    private static LinkedAppsManager instance;

    public static LinkedAppsManager getInstance() {
        if (instance == null) {
            instance = new LinkedAppsManager();
        }
        return instance;
    }

    public void getLinkedApps(Activity activity, LinkedAppsListener listener) {
        // A new view model is made for each call, so nothing is kept between calls.
        new LinkedAppsFragmentViewModel().getLinkedApps(activity, answer(activity, listener));
    }

    public void deleteLinkedApp(Activity activity, LinkedAppsListener listener, String appId) {
        new LinkedAppsFragmentViewModel().deleteLinkedApp(activity, appId, (result, error) -> {
            if (error != null) {
                // A failed delete goes through answer with a null result, so it shows as an error
                // alert.
                answer(activity, listener).onResponse(null, error);
            } else {
                // After a successful removal the list is fetched again with the same activity and
                // listener.
                getLinkedApps(activity, listener);
            }
        });
    }

    private static ResponseCallback answer(Activity activity, LinkedAppsListener listener) {
        return (result, error) -> {
            if (result instanceof LinkedAppsResponse) {
                listener.onLinkedAppsReceived((LinkedAppsResponse) result);
            } else {
                // A callback that brings neither a LinkedAppsResponse nor an error still shows the
                // generic unknown-network error.
                ErrorObject shown = error != null ? error : LegacyReplies.errorOf("network.error.unknown");
                listener.showErrorAlert(LegacyReplies.title(activity, shown), LegacyReplies.message(activity, shown),
                        AthMovilConstants.AlertDialogId.ERROR);
            }
        };
    }

    public interface LinkedAppsListener {
        void onLinkedAppsReceived(LinkedAppsResponse linkedAppsResponse);

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogType);
    }
}
