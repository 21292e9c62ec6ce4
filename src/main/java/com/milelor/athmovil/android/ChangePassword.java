/*
 * Lets the user change their password: it checks the fields, encrypts each entered value with
 * AesCipher, sends all three in one editPassword request, and then shows one of several alert
 * dialogs depending on the response. When the launching intent carries the "force_change_password"
 * extra, the current-password field is hidden and skipped by validation, and pressing back logs
 * the user out instead of leaving the screen. On a "password.success" reply, the new plain-text
 * password is written to both the "password" and "pinPassword" preferences. EnterAnswer later
 * reads "pinPassword" for passcode or fingerprint login.
 */
package com.milelor.athmovil.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.FieldValidator;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class ChangePassword extends AthBaseActivity {

    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmationPassword;
    /**
     * Set once in onCreate and read by the submit handler and onBackPressed. It is true whenever
     * the extra is present, whatever value it holds, because hasExtra only checks for the key.
     */
    private boolean forcedPasswordChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        forcedPasswordChange = getIntent().hasExtra("force_change_password");

        currentPassword = findViewById(R.id.txtOldPassword);
        currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // GONE removes the field from the layout. The submit handler then leaves it out of
        // validation, but the request still encrypts and sends whatever text the field holds.
        if (forcedPasswordChange) {
            currentPassword.setVisibility(View.GONE);
        }

        newPassword = findViewById(R.id.txtNewPassword);
        newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmationPassword = findViewById(R.id.txtRepeatPassword);
        confirmationPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Button submitCurrentPasscodeButton = findViewById(R.id.btn_submit_passcode);
        submitCurrentPasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pair links a view to the message resource that FieldValidator.checkFields
                // receives for it. Fields are added in the order the user sees them: current, new,
                // confirmation.
                ArrayList errors = new ArrayList<>();
                if (!forcedPasswordChange) {
                    errors.add(new Pair<>(currentPassword, R.string.input_current_password_empty));
                }
                errors.add(new Pair<>(newPassword, R.string.input_password_empty));
                errors.add(new Pair<>(confirmationPassword, R.string.input_password_confirmation_empty));
                // The passwords must match exactly. "abc" and "abd" fail, and so do two empty
                // strings, because isRepeatedPasswordValid rejects empty input.
                if (!isRepeatedPasswordValid(newPassword.getText().toString(), confirmationPassword.getText().toString())) {
                    // The mismatch has no field of its own, so a new TextView is built to carry
                    // the message. It is not attached to the layout and starts with empty text.
                    errors.add(new Pair<>(new TextView(ChangePassword.this), R.string.input_password_dont_match));
                }

                // The request is built and sent only when checkFields returns true. Otherwise
                // nothing goes to the server.
                if (FieldValidator.checkFields(ChangePassword.this, AthMovilConstants.AlertDialogId.ERROR, errors, false)) {
                    // Each of the three values is encrypted separately. The final "true" string is
                    // passed as the last editPassword argument.
                    Call<String> call = RequestExecutor.getInstance().getClient().editPassword(
                            AthMovilUtils.getLanguageCode(),
                            AesCipher.encrypt(currentPassword.getText().toString()),
                            AesCipher.encrypt(newPassword.getText().toString()),
                            AesCipher.encrypt(confirmationPassword.getText().toString()),
                            "true"
                    );
                    // Results return through one of the two listener methods below;
                    // onFailureResponse receives only an error message string.
                    RequestExecutor.getInstance().execute(ChangePassword.this, call, new RequestExecutor.CallListener() {
                        @Override
                        public void onSuccessResponse(Object object) {
                            // The raw response text is parsed into a BaseResponse first, so both
                            // the error check and the validity check read the same object.
                            com.milelor.athmovil.android.objects.BaseResponse errorResponse = JsonUtils.fromJson(object.toString(), com.milelor.athmovil.android.objects.BaseResponse.class);
                            ErrorObject error = AthMovilUtils.checkForErrors(errorResponse);
                            // A non-null ErrorObject ends handling here. A title or message id of
                            // -1 falls back to the app name or the authentication_error text.
                            if (error != null) {
                                AlertDialogFragment.show(
                                        ChangePassword.this,
                                        error.getTitleId() != -1 ? ChangePassword.this.getString(error.getTitleId()) : ChangePassword.this.getString(R.string.app_name),
                                        error.getMessageId() != -1 ? ChangePassword.this.getString(error.getMessageId()) : ChangePassword.this.getString(R.string.authentication_error),
                                        ChangePassword.this.getString(R.string.ok),
                                        null,
                                        AthMovilConstants.AlertDialogId.ERROR,
                                        null
                                );
                                return;
                            }
                            // When the response is not valid for "config" and "finish", the else
                            // branch shows the session-expired dialog with the LOGOUT id.
                            if (AthMovilUtils.isResponseValid("config", "finish", errorResponse)) {
                                // The null check comes first so that a reply with no message goes
                                // to the error branch instead of throwing. Only the exact text
                                // "password.success" counts as success.
                                if (errorResponse.getMessage() != null && errorResponse.getMessage().equals("password.success")) {
                                    // The new password is read again from the field at this point,
                                    // so the same text that was encrypted and sent is what gets
                                    // stored.
                                    AthMovilUtils.setPrefsString("password", newPassword.getText().toString(), ChangePassword.this);
                                    AthMovilUtils.setPrefsString("pinPassword", newPassword.getText().toString(), ChangePassword.this);
                                    AlertDialogFragment.show(
                                            ChangePassword.this,
                                            ChangePassword.this.getString(R.string.app_name),
                                            ChangePassword.this.getString(R.string.password_changed),
                                            ChangePassword.this.getString(R.string.ok),
                                            null,
                                            AthMovilConstants.AlertDialogId.CONFIRMATION_BACK,
                                            null
                                    );
                                } else {
                                    // Any other message, including null, shows
                                    // password_change_error with the ERROR_BACK id.
                                    AlertDialogFragment.show(
                                            ChangePassword.this,
                                            ChangePassword.this.getString(R.string.app_name),
                                            ChangePassword.this.getString(R.string.password_change_error),
                                            ChangePassword.this.getString(R.string.ok),
                                            null,
                                            AthMovilConstants.AlertDialogId.ERROR_BACK,
                                            null
                                    );
                                }
                            } else {
                                AlertDialogFragment.show(
                                        ChangePassword.this,
                                        ChangePassword.this.getString(R.string.session_expired_alert_title),
                                        ChangePassword.this.getString(R.string.session_expired_alert_message),
                                        ChangePassword.this.getString(R.string.ok),
                                        null,
                                        AthMovilConstants.AlertDialogId.LOGOUT,
                                        null
                                );
                            }
                        }

                        @Override
                        public void onFailureResponse(String errorMessage) {
                            AthMovilUtils.validateFailure(ChangePassword.this, errorMessage);
                        }
                    }, true);
                }

            }
        });

    }

    /**
     * Returns true only when both strings are non-empty and equal. The comparison is
     * case-sensitive and does not trim, so "Pass1 " against "Pass1" returns false.
     */
    private boolean isRepeatedPasswordValid(String newPassword, String confirmPassword) {
        return !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && newPassword.equals(confirmPassword);
    }

    @Override
    public void onBackPressed() {
        // During a forced change, back logs out so the user cannot skip this step and stay signed
        // in.
        if (forcedPasswordChange) {
            AppManager.appLogout(ChangePassword.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.addScreenTracking(ChangePassword.this, Tracking.SETTINGS_CHANGE_PASSWORD_SCREEN);
    }
}
