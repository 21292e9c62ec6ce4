/*
 * Runs the first step of the older sign-in. The trimmed username is saved to preferences, then
 * posted through ApiManager with the language code and device info. Transport failures and replies
 * carrying an error show an error alert. A reply whose responder message is "challenge" opens the
 * security-question screen, with the question and its id parsed from the body. Any other clean
 * reply opens the password view. Only the lazily created instance is kept between calls.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * The older sign-in's first step: the username is sent, and the server asks for the password or
 * first for the answer to a security question.
 */
public class UsernameManager {

    private static UsernameManager instance;

    public static UsernameManager getInstance() {
        if (instance == null) {
            instance = new UsernameManager();
        }
        return instance;
    }

    public void loginButtonPressed(Activity activity, String username, UsernameListener listener) {
        // Trimming once makes the saved preference and the posted username the same value; a null
        // username throws here before any request is made.
        String trimmed = username.trim();
        // The username is stored before the request, so it stays saved even when the server then
        // rejects it.
        AthMovilUtils.setPrefsString("username", trimmed, activity);
        JsonObject body = new JsonObject();
        body.addProperty("language", AthMovilUtils.getLanguageCode());
        body.addProperty("username", trimmed);
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        ApiManager.getInstance().execute(activity, ApiManager.getInstance().getClient().submitUsername(body),
                new RequestExecutor.CallListener() {
                    @Override
                    public void onFailureResponse(String errorMessage) {
                        ErrorObject error = LegacyReplies.errorOf(errorMessage);
                        listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                AthMovilConstants.AlertDialogId.ERROR);
                    }

                    @Override
                    public void onSuccessResponse(Object data) {
                        BaseResponse response = LegacyReplies.parse(data);
                        ErrorObject error = LegacyReplies.errorOf(response);
                        if (error != null) {
                            listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                    AthMovilConstants.AlertDialogId.ERROR);
                        } else if ("challenge".equals(response.getResponderMessage())) {
                            // The body must be a JSON object with string fields question and
                            // questionId; a body that isn't an object, or lacks either field,
                            // throws inside this callback instead of reaching the listener.
                            JsonObject challenge = JsonParser.parseString(response.getResponseBody()).getAsJsonObject();
                            listener.goToRsaChallenge(challenge.get("question").getAsString(), challenge.get("questionId").getAsString());
                        } else {
                            // Reached by every reply that has no error and any other responder
                            // message, including a null one, since "challenge".equals(null) is
                            // false.
                            listener.goToPasswordView();
                        }
                    }
                }, true);
    }

    public interface UsernameListener {
        void goToPasswordView();

        void goToRsaChallenge(String securityQuestion, String securityQuestionId);

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogType);
    }
}
