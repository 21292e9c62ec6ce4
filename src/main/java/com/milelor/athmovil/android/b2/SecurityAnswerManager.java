/*
 * A lazily created singleton that sends the answer through ApiManager, along with the language,
 * the saved username and the question id. A reply with no error moves to the password view. An
 * error reply shows an alert that also carries the next question's id and text when the reply body
 * holds them. A transport failure shows the same alert with both set to null.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * The older sign-in's security question: the answer is checked, and a wrong one comes back with the
 * question to ask next.
 */
public class SecurityAnswerManager {

    private static SecurityAnswerManager instance;

    public static SecurityAnswerManager getInstance() {
        if (instance == null) {
            instance = new SecurityAnswerManager();
        }
        return instance;
    }

    public void submitAnswerButtonPressed(Activity activity, String answer, String questionId, SecurityAnswerListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("language", AthMovilUtils.getLanguageCode());
        // Reads the username that the first sign-in step saved in preferences.
        body.addProperty("username", AthMovilUtils.getPrefsString("username", activity));
        body.addProperty("questionId", questionId);
        // Only the answer is encrypted with AesCipher; the other fields are sent as plain text.
        body.addProperty("answer", AesCipher.encrypt(answer));
        ApiManager.getInstance().execute(activity, ApiManager.getInstance().getClient().submitAnswer(body),
                new RequestExecutor.CallListener() {
                    @Override
                    public void onFailureResponse(String errorMessage) {
                        ErrorObject error = LegacyReplies.errorOf(errorMessage);
                        // A transport failure has no next question, so both trailing arguments are
                        // null.
                        listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                AthMovilConstants.AlertDialogId.ERROR, null, null);
                    }

                    @Override
                    public void onSuccessResponse(Object data) {
                        // parse gives null for an empty or unreadable reply, and errorOf then
                        // looks up the unknown error for it.
                        BaseResponse response = LegacyReplies.parse(data);
                        ErrorObject error = LegacyReplies.errorOf(response);
                        if (error == null) {
                            listener.goToPasswordView();
                            return;
                        }
                        String nextId = null;
                        String next = null;
                        // An unreadable reply gives an empty challenge, so no next question is
                        // passed. Otherwise the response body must be a JSON object's text, or
                        // parsing it throws.
                        JsonObject challenge = response == null ? new JsonObject()
                                : JsonParser.parseString(response.getResponseBody()).getAsJsonObject();
                        // Only questionId is checked for; question is read too and must be present
                        // whenever questionId is.
                        if (challenge.has("questionId")) {
                            nextId = challenge.get("questionId").getAsString();
                            next = challenge.get("question").getAsString();
                        }
                        listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                AthMovilConstants.AlertDialogId.ERROR, nextId, next);
                    }
                }, true);
    }

    public interface SecurityAnswerListener {
        void goToPasswordView();

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId type, String questionId, String question);
    }
}
