package com.milelor.athmovil.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milelor.athmovil.android.g2.e_2;
import com.milelor.athmovil.android.k2.c_2;
import com.milelor.athmovil.android.utils.d_2;
import com.milelor.athmovil.android.utils.f_2;
import com.milelor.athmovil.android.utils.h;
import com.milelor.athmovil.android.utils.j;
import com.milelor.athmovil.android.utils.s;

import java.util.ArrayList;

import retrofit2.Call;

public class ChangePassword extends u1 {

    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmationPassword;
    private boolean forcedPasswordChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        forcedPasswordChange = getIntent().hasExtra("force_change_password");

        currentPassword = findViewById(R.id.txtOldPassword);
        currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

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
                ArrayList errors = new ArrayList<>();
                if (!forcedPasswordChange) {
                    errors.add(new Pair<>(currentPassword, R.string.input_current_password_empty));
                }
                errors.add(new Pair<>(newPassword, R.string.input_password_empty));
                errors.add(new Pair<>(confirmationPassword, R.string.input_password_confirmation_empty));
                if (!isRepeatedPasswordValid(newPassword.getText().toString(), confirmationPassword.getText().toString())) {
                    errors.add(new Pair<>(new TextView(ChangePassword.this), R.string.input_password_dont_match));
                }

                if (f_2.checkFields(ChangePassword.this, t1.a_2.ERROR, errors, false)) {
                    Call<String> call = c_2.getInstance().getClient().editPassword(
                            s.getLanguageCode(),
                            com.milelor.athmovil.android.utils.b_2.encrypt(currentPassword.getText().toString()),
                            com.milelor.athmovil.android.utils.b_2.encrypt(newPassword.getText().toString()),
                            com.milelor.athmovil.android.utils.b_2.encrypt(confirmationPassword.getText().toString()),
                            "true"
                    );
                    c_2.getInstance().execute(ChangePassword.this, call, new c_2.b_2() {
                        @Override
                        public void onSuccessResponse(Object object) {
                            com.milelor.athmovil.android.g2.a_2 errorResponse = j.fromJson(object.toString(), com.milelor.athmovil.android.g2.a_2.class);
                            e_2 error = s.checkForErrors(errorResponse);
                            if (error != null) {
                                d_2.show(
                                        ChangePassword.this,
                                        error.getTitleId() != -1 ? ChangePassword.this.getString(error.getTitleId()) : ChangePassword.this.getString(R.string.app_name),
                                        error.getMessageId() != -1 ? ChangePassword.this.getString(error.getMessageId()) : ChangePassword.this.getString(R.string.authentication_error),
                                        ChangePassword.this.getString(R.string.ok),
                                        null,
                                        t1.a_2.ERROR,
                                        null
                                );
                                return;
                            }
                            if (s.isResponseValid("config", "finish", errorResponse)) {
                                if (errorResponse.getMessage() != null && errorResponse.getMessage().equals("password.success")) {
                                    s.setPrefsString("password", newPassword.getText().toString(), ChangePassword.this);
                                    s.setPrefsString("pinPassword", newPassword.getText().toString(), ChangePassword.this);
                                    d_2.show(
                                            ChangePassword.this,
                                            ChangePassword.this.getString(R.string.app_name),
                                            ChangePassword.this.getString(R.string.password_changed),
                                            ChangePassword.this.getString(R.string.ok),
                                            null,
                                            t1.a_2.CONFIRMATION_BACK,
                                            null
                                    );
                                } else {
                                    d_2.show(
                                            ChangePassword.this,
                                            ChangePassword.this.getString(R.string.app_name),
                                            ChangePassword.this.getString(R.string.password_change_error),
                                            ChangePassword.this.getString(R.string.ok),
                                            null,
                                            t1.a_2.ERROR_BACK,
                                            null
                                    );
                                }
                            } else {
                                d_2.show(
                                        ChangePassword.this,
                                        ChangePassword.this.getString(R.string.session_expired_alert_title),
                                        ChangePassword.this.getString(R.string.session_expired_alert_message),
                                        ChangePassword.this.getString(R.string.ok),
                                        null,
                                        t1.a_2.LOGOUT,
                                        null
                                );
                            }
                        }

                        @Override
                        public void onFailureResponse(String errorMessage) {
                            s.validateFailure(ChangePassword.this, errorMessage);
                        }
                    }, true);
                }

            }
        });

    }

    private boolean isRepeatedPasswordValid(String newPassword, String confirmPassword) {
        return !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && newPassword.equalsIgnoreCase(confirmPassword);
    }

    @Override
    public void onBackPressed() {
        if (forcedPasswordChange) {
            AppManager.appLogout(ChangePassword.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        h.addScreenTracking(ChangePassword.this, h.SETTINGS_CHANGE_PASSWORD_SCREEN);
    }
}
