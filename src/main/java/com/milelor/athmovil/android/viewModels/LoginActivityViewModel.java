/*
 * Drives sign-in: credential login, two-factor code verification, code resend and loading the main
 * menu. Login and verification build JSON bodies with device info and an "sso" object, and send
 * them through RequestExecutor with this object as CallListener. onSuccessResponse routes by
 * callType: both login steps go to validateLoginResponse, and the menu goes to
 * validateMainMenuResponse. On success, validateLoginResponse saves the access token and an
 * encrypted QR deep-link URL to preferences. In mock mode, raw resources are fed straight into
 * onSuccessResponse.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilApplication;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.SessionStatusResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;

public class LoginActivityViewModel extends ViewModel implements RequestExecutor.CallListener {

    /**
     * USER_AUTH and CODE_VERIFICATION share one validator; MAIN_MENU has its own.
     */
    @Instrumented
    public enum CallType {
        USER_AUTH,
        MAIN_MENU,
        CODE_VERIFICATION,
    }

    public CallType callType;
    public ResponseCallback listener;

    /**
     * Builds the plain query "type=USER&value=<customerId>", for example "type=USER&value=42",
     * encrypts it with AesCipher, and appends it after "?" to the fixed deep-link page. The result
     * is saved under "p2pQrDeepLinkUrlKey".
     */
    private void setP2pQrUrl(final String customerId) {
        StringBuilder url = new StringBuilder();

        url.append("type=")
                .append("USER")
                .append("&")
                .append("value")
                .append("=")
                .append(customerId);

        AthMovilUtils.setPrefsString("p2pQrDeepLinkUrlKey", new StringBuilder()
                .append("https://storage.example/deeplinking/Deep-Linking/deep.html")
                .append("?")
                .append(AesCipher.encrypt(url.toString()))
                .toString(), AppManager.getApplicationInstance());
    }

    /**
     * Make call to get user data.  Data is sent to callback.
     * @param listener call listener
     */
    public void getUserData(ResponseCallback listener) {
        // Set before the mock branch, because the mock calls onSuccessResponse directly and that
        // dispatches on callType.
        callType = CallType.MAIN_MENU;
        this.listener = listener;

        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            onSuccessResponse(JsonAssetReader.Companion.getJsonDataFromAsset(AppManager
                    .getApplicationInstance().getResources().openRawResource(R.raw.user_main_menu)));
            return;
        }

        Call<String> call = RequestExecutor.getInstance()
                .getClient()
                .getMainMenu();

        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    /**
     * Make call to log in a user. callback is sent the response.
     *
     * @param username user username
     * @param password user password
     * @param listener call listener
     */
    public void logInUser(String username, String password, ResponseCallback listener) {
        this.callType = CallType.USER_AUTH;
        this.listener = listener;

        //Create gson object with login data
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("username", username);
        // The password is encrypted with AesCipher before it is placed in the body.
        jsonBody.addProperty("password", AesCipher.encrypt(password));
        jsonBody.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());

        JsonObject jsonSSO = new JsonObject();

        AppManager app = AppManager.getApplicationInstance();

        // The SSO fields are filled only when the app came from SSO, but the "sso" object is added
        // in both cases, left empty otherwise.
        if (app.getComeFromSSO()) {
            jsonSSO.addProperty("sso", app.getComeFromSSO());
            jsonSSO.addProperty("appId", app.getBankIdFromSSO());
            jsonSSO.addProperty("appUserId", app.getUserIdFromSSO());
            jsonSSO.addProperty("appBundle", app.getAppBundleFromSSO());
            jsonSSO.addProperty("handShake", app.isSSOHandshake());
        }

        jsonBody.add("sso", jsonSSO);

        // The mock check comes after the body is built; in mock mode the body is not sent, and the
        // session_two_factor resource is parsed instead.
        if (app.getUseMockedResponse()) {
            onSuccessResponse(JsonAssetReader.Companion.getJsonDataFromAsset(app
                    .getResources().openRawResource(R.raw.session_two_factor)));
            return;
        }

        //Create request and send
        Call<String> call = RequestExecutor.getInstance()
                .getClient()
                .userAuth(jsonBody);
        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onFailureResponse(String error) {
        // Errors are decoded and delivered only if a listener has been set.
        if (listener != null) {
            listener.onResponse(null, AthMovilUtils.checkForErrors(error));
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        ResponseCallback callback = listener;
        // A null or empty response delivers (null, null) to the listener.
        if (response != null && !TextUtils.isEmpty(response.toString())) {
            switch (callType) {
                case USER_AUTH:
                case CODE_VERIFICATION:
                    validateLoginResponse(response);
                    break;
                case MAIN_MENU:
                    validateMainMenuResponse(response);
                default:
                    break;
            }

        } else {
            callback.onResponse(null, null);
        }
    }

    /**
     * Code verification call.
     * @param id client account id
     * @param validationCode code to validate
     * @param sessionId session id from login response
     * @param transactionId transactionId id from login response
     * @param listener call listener
     */
    public void postVerificationCode(String id, String validationCode,
                                     String sessionId, String transactionId, ResponseCallback listener) {

        this.listener = listener;
        callType = CallType.CODE_VERIFICATION;

        JsonObject jsonBodyPetition = new JsonObject();
        jsonBodyPetition.addProperty("customerId", id);
        jsonBodyPetition.addProperty("validationCode", validationCode);
        // rememberDevice is always sent as true.
        jsonBodyPetition.addProperty("rememberDevice", true);
        jsonBodyPetition.addProperty("sessionId", sessionId);
        jsonBodyPetition.addProperty("transactionId", transactionId);
        jsonBodyPetition.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());

        JsonObject jsonSSO = new JsonObject();

        AthMovilApplication app = AppManager.getApplicationInstance();

        if (app.getComeFromSSO()) {
            jsonSSO.addProperty("sso", app.getComeFromSSO());
            jsonSSO.addProperty("appId", app.getBankIdFromSSO());
            jsonSSO.addProperty("appUserId", app.getUserIdFromSSO());
            jsonSSO.addProperty("appBundle", app.getAppBundleFromSSO());
            jsonSSO.addProperty("handShake", app.isSSOHandshake());
        }

        // Carries the same SSO block that logInUser builds.
        jsonBodyPetition.add("sso", jsonSSO);
        Call<String> call = RequestExecutor.getInstance()
                .getClient()
                .validateCode(jsonBodyPetition);

        RequestExecutor.getInstance().execute(null, call, this, false);
    }

    public void resendVerificationCode(String userName) {

        // No listener is passed to execute, so nothing in this class receives the resend result.
        Call<String> requestResponseCall = RequestExecutor.getInstance()
                .getSimpleClient().getTwoFactorCode(userName);
        RequestExecutor.getInstance().execute(null, requestResponseCall, null, false);
    }

    /**
     * Validates the entries for the login validation code call.
     *
     * @param response object returned from the code validation service
     */
    public void validateLoginResponse(Object response) {
        // A parse failure reports "network.error.unknown". Status "success" saves the token and QR
        // URL, then delivers the response. Status "error" delivers a decoded ErrorObject when one
        // is found.
        ResponseCallback callback = listener;
        SessionStatusResponse sessionStatusResponse;

        try {
            sessionStatusResponse =
                    JsonUtils.fromJson(response.toString(), SessionStatusResponse.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            AppManager.submitException(e);
            onFailureResponse("network.error.unknown");
            return;
        }

        if (sessionStatusResponse.getStatus().equalsIgnoreCase("success")) {
            // The token is saved before the callback runs, so the listener can rely on it being
            // stored.
            AthMovilUtils
                    .setPrefsString("accessToken",
                            sessionStatusResponse.getAccessToken(),
                            AppManager.getApplicationInstance());

            setP2pQrUrl(sessionStatusResponse.getCustomerId());

            callback.onResponse(sessionStatusResponse, null);
            return;

        } else if (sessionStatusResponse.getStatus().equalsIgnoreCase("error")) {

            final ErrorObject error = AthMovilUtils.checkForErrors(sessionStatusResponse.getErrorMessage());
            if (error != null) {
                callback.onResponse(null, error);
                return;
            }
        }

        // Reached for an unrecognised status, or an "error" status with no decodable error; both
        // are reported as unknown errors.
        onFailureResponse("network.error.unknown");
    }

    public void validateMainMenuResponse(Object response) {
        ResponseCallback callback = listener;

        // A null response is recorded as an exception and reported as an unknown error.
        if (response == null) {
            AppManager.submitException(new NullPointerException("response is null"));

            onFailureResponse("network.error.unknown");
            return;
        }

        MainMenuResponse mainMenuResponse;

        try {
            mainMenuResponse = JsonUtils.fromJson(response.toString(), MainMenuResponse.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            AppManager.submitException(e);
            onFailureResponse("network.error.unknown");
            return;
        }

        // Errors carried in the menu payload are delivered as they are, before the validity check.
        final ErrorObject error =
                AthMovilUtils.checkForErrors(mainMenuResponse);
        if (error != null) {
            callback.onResponse(null, error);
            return;
        }


        // The menu is delivered only when isResponseValid accepts the "main_menu" key; otherwise
        // it is reported as an unknown error.
        if (AthMovilUtils.isResponseValid("main_menu",
                "main_menu",
                mainMenuResponse)) {
            callback.onResponse(mainMenuResponse, null);
        } else {
            onFailureResponse("network.error.unknown");
        }
    }
}
