/*
 * A lazily created singleton that posts the path as businessPath through RequestExecutor. When the
 * reply's status is "success", in any letter case, it stores the parsed ValidatePathResponse and
 * then tells the listener, and screens read it afterwards through getValidatePathResponse. A
 * transport failure or a non-success reply shows an error alert and leaves the stored reply as it
 * was.
 */
package com.milelor.athmovil.android.b2;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.ValidatePathResponse;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;

/**
 * Checks a business path (businessPath/validatePath) and keeps the answer for the screen that asked.
 */
public class PathValidator {

    private static PathValidator instance;

    private ValidatePathResponse validatePathResponse;

    public static PathValidator getInstance() {
        if (instance == null) {
            instance = new PathValidator();
        }
        return instance;
    }

    public ValidatePathResponse getValidatePathResponse() {
        // The last successful validation, or null before any has succeeded. A failed validation
        // does not clear it, so it may belong to an earlier path.
        return validatePathResponse;
    }

    public void validatePath(Activity activity, String path, PathValidationListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("businessPath", path);
        RequestExecutor.getInstance().execute(activity, RequestExecutor.getInstance().getClient().validatePath(body),
                new RequestExecutor.CallListener() {
                    @Override
                    public void onFailureResponse(String errorMessage) {
                        // The failure text is used as an error key; errorOf falls back to the
                        // unknown error when the key gives no known error.
                        ErrorObject error = LegacyReplies.errorOf(errorMessage);
                        listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                AthMovilConstants.AlertDialogId.ERROR);
                    }

                    @Override
                    public void onSuccessResponse(Object data) {
                        // Null data yields a null response, which is then handled like a failed
                        // reply.
                        ValidatePathResponse response = data == null ? null : JsonUtils.fromJson(data.toString(), ValidatePathResponse.class);
                        // The status is compared ignoring case, so "SUCCESS" passes as well.
                        if (response == null || !"success".equalsIgnoreCase(response.getStatus())) {
                            // A missing reply passes a null key to errorOf, which uses the unknown
                            // error when the lookup finds nothing.
                            ErrorObject error = LegacyReplies.errorOf(response == null ? null : response.getErrorMessage());
                            listener.showErrorAlert(LegacyReplies.title(activity, error), LegacyReplies.message(activity, error),
                                    AthMovilConstants.AlertDialogId.ERROR);
                            return;
                        }
                        // The reply is stored before onPathValidated, so the listener can read it
                        // from inside that callback.
                        validatePathResponse = response;
                        listener.onPathValidated();
                    }
                }, true);
    }

    public interface PathValidationListener {
        void onPathValidated();

        void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId alertType);
    }
}
