/*
 * A lazily created singleton for the password step. Sign-in and user data run in order:
 * getUserData is called only from the sign-in callback, and only after it succeeds. Either failure
 * stops the chain with an error alert, so the dashboard opens only after both calls succeed.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.g2.SecurityQuestionsData;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;

/**
 * The older sign-in's password step: the current sign-in call with the username saved by the first
 * step, then the user's data as after any sign-in.
 */
public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void submitPasswordButtonPressed(Activity activity, String password, LoginListener listener) {
        LoginActivityViewModel vm = new LoginActivityViewModel();
        // The username comes from preferences, so the first sign-in step must have saved it before
        // this runs.
        String username = AthMovilUtils.getPrefsString("username", activity);
        vm.logInUser(username, password, (result, error) -> {
            // A null result counts as failure whatever error holds; showError falls back to the
            // unknown error when error is null.
            if (result == null) {
                showError(activity, error, listener);
                return;
            }
            // The password is saved only after a successful sign-in.
            AthMovilUtils.setPrefsString("password", password, activity);
            // The same view model instance that signed in now loads the user's data.
            vm.getUserData((menu, menuError) -> {
                if (menu == null) {
                    showError(activity, menuError, listener);
                    return;
                }
                // The home screen reloads the cards only when there are none.
                AppManager.getApplicationInstance().setCardList(null);
                // The cast assumes that a successful getUserData result is a MainMenuResponse.
                AthMovilUtils.setLoginData((MainMenuResponse) menu);
                listener.goToDashboard();
            });
        });
    }

    private static void showError(Activity activity, ErrorObject error, LoginListener listener) {
        ErrorObject shown = error != null ? error : LegacyReplies.errorOf("network.error.unknown");
        listener.showErrorAlert(LegacyReplies.title(activity, shown), LegacyReplies.message(activity, shown),
                AthMovilConstants.AlertDialogId.ERROR);
    }

    /**
     * Only goToDashboard and showErrorAlert are called from this class.
     */
    public interface LoginListener {
        void goToDashboard();

        void goToEmailValidation();

        void goToTermsAndConditions();

        void goToSecurityQuestion(SecurityQuestionsData securityQuestionsData);

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogType);
    }
}
