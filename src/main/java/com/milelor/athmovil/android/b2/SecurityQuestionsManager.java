/*
 * A lazily created singleton for the security-question screens. Fetching the questions and saving
 * the three choices both go through ApiManager with a Reply, which turns transport failures and
 * error replies into ERROR alerts and passes error-free replies to onReply. getMainMenu uses
 * LoginActivityViewModel instead: it stores the user's data and then goes to the dashboard, or
 * shows a LOGOUT alert when loading fails.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.g2.SecurityQuestionsData;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * Security questions: the lists to pick from, saving the three chosen with their answers, and the
 * user's data when saving them ends a sign-in.
 */
public class SecurityQuestionsManager {

    private static SecurityQuestionsManager instance;

    public static SecurityQuestionsManager getInstance() {
        if (instance == null) {
            instance = new SecurityQuestionsManager();
        }
        return instance;
    }

    public void getSecurityQuestion(Activity activity, SecurityQuestionsListener listener) {
        ApiManager.getInstance().execute(activity, ApiManager.getInstance().getClient().getSecurityQuestions(),
                new Reply(activity, listener) {
                    @Override
                    void onReply(BaseResponse response) {
                        // The reply body is parsed into SecurityQuestionsData and handed to the
                        // listener as it is.
                        listener.onQuestionReceived(JsonUtils.fromJson(response.getResponseBody(), SecurityQuestionsData.class));
                    }
                }, true);
    }

    public void submitSecurityQuestions(Activity activity, String questionId1, String questionId2, String questionId3,
                                        String answer1, String answer2, String answer3, SecurityQuestionsListener listener) {
        JsonObject body = new JsonObject();
        // The body holds three numbered id and answer pairs plus the language, and the matching
        // numbers tie each answer to its question. For example, answer2 answers questionId2.
        body.addProperty("language", AthMovilUtils.getLanguageCode());
        body.addProperty("questionId1", questionId1);
        body.addProperty("questionId2", questionId2);
        body.addProperty("questionId3", questionId3);
        // The answers are encrypted with AesCipher before sending; the ids and the language are
        // sent as plain text.
        body.addProperty("answer1", AesCipher.encrypt(answer1));
        body.addProperty("answer2", AesCipher.encrypt(answer2));
        body.addProperty("answer3", AesCipher.encrypt(answer3));
        ApiManager.getInstance().execute(activity, ApiManager.getInstance().getClient().submitSecurityQuestions(body),
                new Reply(activity, listener) {
                    @Override
                    void onReply(BaseResponse response) {
                        // The SECURITY_QUESTIONS_UPDATED dialog id lets the screen tell this
                        // success alert apart from an error alert.
                        listener.showSuccessAlert(activity.getString(R.string.app_name),
                                activity.getString(R.string.older_security_questions_updated),
                                AthMovilConstants.AlertDialogId.SECURITY_QUESTIONS_UPDATED);
                    }
                }, true);
    }

    public void getMainMenu(Activity activity, SecurityQuestionsListener listener) {
        // A fresh view model loads the user's data; no reply from ApiManager is involved here.
        new LoginActivityViewModel().getUserData((menu, error) -> {
            if (menu == null) {
                // A failure here uses the LOGOUT dialog id rather than the ERROR id used by the
                // other calls, and a missing error falls back to the unknown one.
                ErrorObject shown = error != null ? error : LegacyReplies.errorOf("network.error.unknown");
                listener.showErrorAlert(LegacyReplies.title(activity, shown), LegacyReplies.message(activity, shown),
                        AthMovilConstants.AlertDialogId.LOGOUT);
                return;
            }
            // The login data is stored before goToDashboard, so it is already in place when the
            // dashboard opens. The cast assumes the success value is a MainMenuResponse.
            AthMovilUtils.setLoginData((MainMenuResponse) menu);
            listener.goToDashboard();
        });
    }

    /** A legacy reply: its error goes to the screen's alert, anything else to onReply. */
    private abstract static class Reply implements RequestExecutor.CallListener {
        private final Activity activity;
        private final SecurityQuestionsListener listener;

        Reply(Activity activity, SecurityQuestionsListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Called only when errorOf finds no error in the reply.
         */
        abstract void onReply(BaseResponse response);

        @Override
        public void onFailureResponse(String errorMessage) {
            // The failure text is used as an error key, falling back to the unknown error.
            ErrorObject error = LegacyReplies.errorOf(errorMessage);
            listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                    AthMovilConstants.AlertDialogId.ERROR);
        }

        @Override
        public void onSuccessResponse(Object data) {
            // An empty or unreadable reply becomes null, and errorOf then looks up the unknown
            // error for it, so it shows as an alert.
            BaseResponse response = LegacyReplies.parse(data);
            ErrorObject error = LegacyReplies.errorOf(response);
            if (error != null) {
                listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                        AthMovilConstants.AlertDialogId.ERROR);
            } else {
                onReply(response);
            }
        }
    }

    /**
     * showSuccessAlert is used only by submitSecurityQuestions, and onQuestionReceived only by
     * getSecurityQuestion.
     */
    public interface SecurityQuestionsListener {
        void showSuccessAlert(String title, String message, AthMovilConstants.AlertDialogId type);

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId type);

        void goToDashboard();

        void onQuestionReceived(SecurityQuestionsData questionsData);
    }
}
