/*
 * Collects a six-digit verification code for a login challenge and reports the outcome to the
 * caller through the activity result code. initialSetUp reads the user, session and transaction
 * ids and the phone number from the launching intent, shows the masked number, and wires the code
 * field, resend link, exit icon and next button. sendVerificationCode posts the code through
 * LoginActivityViewModel and turns the reply into a result: 0 on success, RESULT_FIRST_USER with a
 * deviceNotAllowed extra for device errors, 3 when the user picks regain access, and 2 on any
 * exit.
 */
package com.milelor.athmovil.android.view.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.LoginChallengeBinding;
import com.milelor.athmovil.android.exceptions.InvalidPhoneNumberFormatException;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LogInChallengeActivity extends AthBaseActivity {

    private LoginChallengeBinding loginChallengeBinding;
    private String userId;
    private String sessionId;
    private LoginActivityViewModel loginViewModel;
    private String transactionId;
    /**
     * Read when the instance is constructed, so the theme is known before onCreate runs.
     */
    private final int selectedTheme =
            AthMovilUtils.getPrefsInt(
                    "selectedThemeKey",
                    AthMovilConstants.ThemeOptions.DEFAULT.ordinal());


    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            loginChallaneActivityOnBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate so the high-contrast style is active for the whole
        // creation.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppTheme_CVS_High_Contrast_FragmentActivity);
        }

        super.onCreate(savedInstanceState);
        // Until verification succeeds, finishing reports the same result as leaving the screen.
        setResult(2);

        AthMovilUtils.setOpenAnimation(this);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        loginViewModel = new ViewModelProvider(this).get(LoginActivityViewModel.class);
        loginChallengeBinding = LoginChallengeBinding.inflate(getLayoutInflater());

        // From API 34 the root fits system windows, so its content is padded to stay clear of the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            loginChallengeBinding.getRoot().setFitsSystemWindows(true);
        }

        setContentView(loginChallengeBinding.getRoot());
        // The two-factor container takes the full width but only the height of its own content.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        loginChallengeBinding.llTowFactorContainer.setLayoutParams(params);
        initialSetUp(getIntent());
        loginChallengeBinding.etVerificationCode.requestFocus();

    }

    @Override
    public void onPause() {
        AthMovilUtils.setCloseAnimation(this);
        super.onPause();
    }

    private void initialSetUp(Intent intent) {
        // The next button starts disabled and is enabled only by the text watcher below.
        disableFab();

        final String phoneNumber;
        // If formatting the phone number throws, the exception is submitted and the screen
        // finishes with the result 2 set in onCreate.
        try {
            userId = intent.getStringExtra("userId");
            phoneNumber = AthMovilUtils.formatPhoneNumber(
                    this,
                    intent.getStringExtra("userPhoneNumber"),
                    false
            );
            sessionId = intent.getStringExtra("sessionId");
            transactionId = intent.getStringExtra("transactionId");
        } catch (IllegalArgumentException | InvalidPhoneNumberFormatException e) {
            AppManager.submitException(e);
            finish();
            return;
        }

        // Hide the middle digits of the formatted phone number
        StringBuilder maskedDigits = new StringBuilder(phoneNumber);
        // Characters at indexes 6 to 11 become six mask characters, so the length is unchanged; a
        // number shorter than six characters makes replace throw StringIndexOutOfBoundsException,
        // outside the try above.
        maskedDigits.replace(6, 12, "***-**");

        // Flag 0 is HtmlCompat's legacy mode, so the markup in the string resource is rendered.
        loginChallengeBinding.tvLoginChallengeDescription.setText(
                HtmlCompat.fromHtml(
                        getString(R.string.code_sent_description, maskedDigits),
                        0
                )
        );
        loginChallengeBinding.etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 6 enables next; 5 or 7 characters disable it.
                if (s.length() == 6) {
                    enableFab();
                } else {
                    disableFab();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The soft keyboard is hidden as soon as the code field loses focus.
        loginChallengeBinding.etVerificationCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                AthMovilUtils.hideSoftKeyboard(this, v);
            }
        });
        loginChallengeBinding.ivLoginChallengeExit.setOnClickListener(v ->
                loginChallaneActivityOnBackPressed());
        loginChallengeBinding.tvResendVerificationCode.setOnClickListener(v -> {
            // The listener removes itself and the link dims to half opacity, so only one resend is
            // possible per screen instance.
            loginChallengeBinding.tvResendVerificationCode.setOnClickListener(null);
            loginChallengeBinding.tvResendVerificationCode.setAlpha(0.5f);
            loginViewModel.resendVerificationCode(userId);
        });
        loginChallengeBinding.fabLoginChallengeNext.setOnClickListener(v -> sendVerificationCode());
    }

    private void enableFab() {
        loginChallengeBinding.fabLoginChallengeNext.setEnabled(true);
    }

    private void disableFab() {
        loginChallengeBinding.fabLoginChallengeNext.setEnabled(false);
    }

    private void sendVerificationCode() {
        // The loading view replaces the next button until the callback calls hideLoading.
        showLoading();
        final String verificationCode = String.valueOf(loginChallengeBinding.etVerificationCode.getText());

        loginViewModel.postVerificationCode(
                userId,
                verificationCode,
                sessionId,
                transactionId,
                (data, error) -> {
                    hideLoading();
                    if (error != null) {
                        // Names are matched by substring, and either device error returns
                        // RESULT_FIRST_USER. The extra is true only for DeviceNotAllowedException,
                        // so DeviceNotAuthorizedException returns false.
                        if (error.getName().contains("DeviceNotAuthorizedException")
                                || error.getName().contains("DeviceNotAllowedException")) {
                            Intent intent = new Intent();
                            intent.putExtra(
                                    "deviceNotAllowed",
                                    error.getName().contains("DeviceNotAllowedException")
                            );
                            setResult(RESULT_FIRST_USER, intent);
                            finish();
                        } else if (error.getMessageId() == R.string.code_error_message) {
                            loginChallengeBinding.etVerificationCodeInputLayout.setError(
                                    getString(error.getMessageId())
                            );
                        } else {
                            showErrorAlert(error);
                        }
                    } else if (data != null) {
                        // Result 0 is the success code; LogInActivity's launcher acts only on this
                        // value.
                        setResult(0);
                        finish();
                    } else {
                        // A reply with neither data nor error is shown as an unknown network
                        // error.
                        showErrorAlert(AthMovilUtils.checkForErrors("network.error.unknown"));
                    }
                }
        );
    }

    private void showErrorAlert(final ErrorObject error) {
        // A null error shows nothing.
        if (error == null) {
            return;
        }
        String title;
        String message;
        if (error.getMessageId() == -1) {
            title = getString(R.string.network_error_no_network_title);
            message = getString(R.string.network_error_no_network_message);
        } else {
            title = error.getTitleId() != -1 ? getString(error.getTitleId())
                    : getString(R.string.error_alert_title);
            message = getString(error.getMessageId());
        }
        String positiveText = getString(R.string.txt_ok);
        String negativeText = null;
        // ERROR_BACK is the default id; a name containing LockedException switches to the
        // two-button regain-access dialog.
        AlertDialogId alertDialogId = AlertDialogId.ERROR_BACK;
        if (error.getName() != null && error.getName().contains("LockedException")) {
            positiveText = getString(R.string.regain_access_title);
            negativeText = getString(R.string.txt_ok);
            alertDialogId = AlertDialogId.BLOCKED_REGAIN_ACCESS;
        }
        AlertDialogFragment.show(
                this,
                title,
                message,
                positiveText,
                negativeText,
                alertDialogId,
                null
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking(
                "LogInChallengeActivity",
                "log_in_challenge_screen"
        );
    }

    private void showLoading() {
        loginChallengeBinding.rlChallengeLoading.setVisibility(View.VISIBLE);
        loginChallengeBinding.fabLoginChallengeNext.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loginChallengeBinding.rlChallengeLoading.setVisibility(View.GONE);
        loginChallengeBinding.fabLoginChallengeNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveClick(androidx.fragment.app.DialogFragment dialog, AlertDialogId alertDialogId, Bundle data) {
        // Picking regain access returns result 3 to the caller instead of opening the flow here.
        if (alertDialogId == AlertDialogId.BLOCKED_REGAIN_ACCESS) {
            setResult(3);
            finish();
        } else {
            super.onPositiveClick(dialog, alertDialogId, data);
        }
    }

    @Override
    public void onNegativeClick(androidx.fragment.app.DialogFragment dialog, AlertDialogId alertDialogId, Bundle data) {
        if (alertDialogId == AlertDialogId.BLOCKED_REGAIN_ACCESS) {
            // OK on the blocked dialog leaves the same way as the back button, with result 2.
            loginChallaneActivityOnBackPressed();
        } else {
            super.onNegativeClick(dialog, alertDialogId, data);
        }
    }

    /**
     * Back, the exit icon and the blocked dialog's OK all end here, reporting result 2 before
     * finishing.
     */
    public void loginChallaneActivityOnBackPressed() {
        setResult(2);
        finish();
    }

}
