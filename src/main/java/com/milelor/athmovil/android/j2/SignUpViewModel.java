/*
 * Sends the two sign-up requests through ApiManager's client. postUserInformation posts the
 * person's data, and postPassword posts that same data again with the e-mail code, the phone code,
 * the encrypted password and device info. Both bodies start from person(), and both replies go
 * through answer(), which turns the raw reply into a BaseResponse or an ErrorObject for the
 * caller's ResponseCallback. The view model keeps no state between the calls, so the caller
 * supplies the person data again for the second one.
 */
package com.milelor.athmovil.android.j2;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * The older sign-up's calls: the person's data (the server then sends a code to the e-mail and
 * one to the phone), and the password with both codes, which opens the account.
 */
public class SignUpViewModel extends ViewModel {

    public void postUserInformation(String firstName, String lastName, long birthDate, String email, String phone,
                                    ResponseCallback listener) {
        JsonObject body = person(firstName, lastName, birthDate, email, phone);
        ApiManager.getInstance().execute(null, ApiManager.getInstance().getClient().signUpInformation(body), answer(listener), false);
    }

    public void postPassword(String firstName, String lastName, long birthDate, String email, String emailCode,
                             String phone, String phoneCode, String password, ResponseCallback listener) {
        // The second body repeats every field of the first and then adds the codes, so this
        // request carries the whole sign-up on its own.
        JsonObject body = person(firstName, lastName, birthDate, email, phone);
        body.addProperty("emailCode", emailCode);
        body.addProperty("phoneCode", phoneCode);
        // Only the password goes through AesCipher; the codes and personal fields are sent as
        // plain JSON values.
        body.addProperty("password", AesCipher.encrypt(password));
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());
        ApiManager.getInstance().execute(null, ApiManager.getInstance().getClient().signUpPassword(body), answer(listener), false);
    }

    /**
     * birthDate is stored as a JSON number from the long, and the language code is read from
     * AthMovilUtils at the moment the body is built.
     */
    private static JsonObject person(String firstName, String lastName, long birthDate, String email, String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("language", AthMovilUtils.getLanguageCode());
        body.addProperty("firstName", firstName);
        body.addProperty("lastName", lastName);
        body.addProperty("birthDate", birthDate);
        body.addProperty("email", email);
        body.addProperty("phone", phone);
        return body;
    }

    /** The reply, or its error as the error the screens show. */
    private static RequestExecutor.CallListener answer(ResponseCallback listener) {
        return new RequestExecutor.CallListener() {
            @Override
            public void onFailureResponse(String errorMessage) {
                // A failed call reaches the caller as a null response plus the error that
                // AthMovilUtils derives from the message.
                listener.onResponse(null, AthMovilUtils.checkForErrors(errorMessage));
            }

            @Override
            public void onSuccessResponse(Object data) {
                BaseResponse response;
                try {
                    // The reply is parsed from its string form; a null data object becomes the
                    // text "null" through String.valueOf.
                    response = JsonUtils.fromJson(String.valueOf(data), BaseResponse.class);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    // A reply that cannot be parsed reaches the caller as null and null, with no
                    // error object, so the callback has to treat that pair as a failure of its
                    // own.
                    listener.onResponse(null, null);
                    return;
                }
                // The error check is skipped when parsing gave no response, which also ends in
                // null and null; otherwise the callback gets either the response or its error,
                // never both.
                ErrorObject error = response == null ? null : AthMovilUtils.checkForErrors(response);
                listener.onResponse(error == null ? response : null, error);
            }
        };
    }
}
