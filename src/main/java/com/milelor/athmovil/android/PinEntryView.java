/*
 * Handles PIN and biometric login, and also collects a new PIN for the change-PIN, settings and
 * first-time flows, choosing among them by boolean extras read in onCreate. In login mode the
 * stored PIN is compared with the keypad entry; a match, or a successful biometric prompt, calls
 * submitUsername, which on success calls submitPassword, and LoginManager's callbacks then pick
 * the next screen. When there is no stored PIN, any four digits are saved to preferences and
 * passed to the confirmation screen. Wrong entries share a persisted counter and block flag in
 * preferences, and each resume in login mode also checks a remote forced-update flag.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.milelor.athmovil.android.b2.LoginManager;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.MaintenanceActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * This class is in charge of handling the login using Username and
 * PIN or using Biometrics.
 */
public class PinEntryView extends AthBaseActivity {

    /**
     * Boolean to know if the user is logging in.
     */
    private boolean logIn;
    /**
     * Boolean to know if the user wants to change the PIN.
     */
    private boolean changePin;
    /**
     * Boolean used to know if the PIN Code is being configured.
     */
    private boolean firstTime;
    /**
     * Boolean to know if the view was opened from the settings.
     */
    private boolean settings;
    /**
     * Title of the current view.
     */
    private TextView titleView;
    /**
     * Stored PIN of the user.
     */
    private String userPin = "";
    /**
     * PIN entered.
     */
    private String userEntered;
    /**
     * View to use when there is a wrong attempt to log in.
     */
    private View pinShakeBox;
    /**
     * Array of the text boxes containing the PIN numbers.
     */
    private TextView[] pinBoxArray;
    /**
     * Size of the PIN Code.
     */
    private final int PIN_LENGTH = 4;
    /**
     * Counter to know how many times the user has entered the PIN wrong.
     */
    private int wrongPinCounter;
    /**
     * Biometric prompt to appear.
     */
    private BiometricPrompt biometricPrompt;
    /**
     * Prompt information to display when using the fingerprint.
     */
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Cipher used for the fingerprint authentication.
     */
    private Cipher cipher;
    /**
     * KeyStore used for the fingerprint authentication.
     */
    private KeyStore keyStore;

    /**
     * Method for creating the Key used for the fingerprint.
     */
    private void generateKey() {
        // All failures, including a missing provider or a failed load, are only reported and
        // swallowed, so the caller cannot tell whether a key exists.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            KeyGenerator keyGenerator;
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The Android keystore must be loaded before use; null means no input stream or
            // password is supplied.
            keyStore.load(null);
            // The alias must match the one initCipher reads back. Because the key requires user
            // authentication, the cipher built on it is meant to be unlocked through the biometric
            // prompt, using AES/CBC with PKCS7 to match the transformation in initCipher.
            keyGenerator.init(new KeyGenParameterSpec.Builder("fingerprint_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // The key is written into the Android keystore under the alias, not returned, so
            // initCipher has to fetch it again.
            keyGenerator.generateKey();
        } catch (Exception e) {
            AppManager.submitException(e);
        }
    }

    /**
     * Method that initializes the Cipher.
     *
     * @return <code>true</code> if the cipher was initialized.
     */
    public boolean initCipher() {
        try {
            // The transformation string must stay in step with the block mode and padding set in
            // generateKey, or init will reject the key.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // Reads keyStore, which generateKey assigns, so generateKey must run first. If it
            // never got an instance, this line throws and the method returns false.
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey("fingerprint_key", null);
            // Encrypt mode needs no IV from the caller; the cipher creates its own.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return true;
        } catch (Exception e) {
            AppManager.submitException(e);
            // A false result makes biometricsInit skip the prompt, so the user sees nothing and
            // can still use the keypad.
            return false;
        }
    }

    /**
     * Displays the BiometricPrompt.
     */
    private void biometricsInit() {
        // The key is created again each time the fingerprint button is tapped, always before the
        // cipher is built from it.
        generateKey();

        if (initCipher()) {
            // biometricPrompt and promptInfo are only built in onCreate's login branch;
            // setControls shows the button that leads here only in that mode.
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        }
    }

    /**
     * Submits the stored password and navigates according to the result.
     */
    private void submitPassword() {
        // The password is read from preferences rather than typed, so this path depends on
        // credentials saved earlier under "pinPassword".
        String password = AthMovilUtils.getPrefsString("pinPassword", this);
        // Each callback starts its target screen and then finishes this activity, so a successful
        // login leaves no PIN screen on the back stack. Only showErrorAlert keeps the activity
        // open.
        LoginManager.getInstance().submitPasswordButtonPressed(this, password, new LoginManager.LoginListener() {
            @Override
            public void goToDashboard() {
                Intent intent = new Intent(PinEntryView.this, DashboardNavigationActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void goToEmailValidation() {
                Intent intent = new Intent(PinEntryView.this, WebViewActivity.class);
                String url = AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("emailValidation.htm"));
                intent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(url));
                intent.putExtra("web_view_title", getString(R.string.app_name));
                intent.putExtra("web_view_id", AthMovilConstants.WebViewId.EMAIL_VALIDATION.toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void goToSecurityQuestion(com.milelor.athmovil.android.g2.SecurityQuestionsData securityQuestionsData) {
                Intent intent = new Intent(PinEntryView.this, EditSecurityQuestions.class);
                intent.putExtra("security_questions_data", securityQuestionsData);
                startActivity(intent);
                finish();
            }

            @Override
            public void goToTermsAndConditions() {
                Intent intent = new Intent(PinEntryView.this, WebViewActivity.class);
                String url = AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("termsSummary.htm"));
                intent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(url));
                intent.putExtra("web_view_title", getString(R.string.app_name));
                intent.putExtra("web_view_id", AthMovilConstants.WebViewId.NEW_TERMS.toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogButtonListener) {
                Bundle data = new Bundle();
                // Only an error message equal to the invalid-password string adds the
                // "changedPassword" flag to the dialog's data; any other error passes an empty
                // bundle.
                if (message.equalsIgnoreCase(getString(R.string.password_authentication_invalid))) {
                    data.putBoolean("changedPassword", true);
                }
                // Vibrates for 500 ms before the alert, the same as the PIN-mismatch path and the
                // username error path.
                AthMovilUtils.vibrateDevice(PinEntryView.this, 500L);
                AlertDialogFragment.show(PinEntryView.this, title, message,
                        getString(R.string.ok), null, dialogButtonListener, data);
            }
        });
    }

    /**
     * Submits the stored username to start the login.
     */
    private void submitUsername() {
        // The username also comes from preferences under "pinUsername", so biometric or PIN
        // success logs in with saved credentials.
        String username = AthMovilUtils.getPrefsString("pinUsername", this);
        // Starts the first of two steps. Only goToPasswordView continues to submitPassword; the
        // other callbacks leave this flow.
        com.milelor.athmovil.android.b2.UsernameManager.getInstance().loginButtonPressed(this, username,
                new com.milelor.athmovil.android.b2.UsernameManager.UsernameListener() {
                    @Override
                    public void goToPasswordView() {
                        submitPassword();
                    }

                    @Override
                    public void goToRsaChallenge(final String securityQuestion, final String securityQuestionId) {
                        Intent intent = new Intent(PinEntryView.this, EnterAnswer.class);
                        intent.putExtra("security_question", securityQuestion);
                        intent.putExtra("security_question_id", securityQuestionId);
                        // The "usingPIN" flag tells the challenge screen that the login started
                        // from the PIN screen.
                        intent.putExtra("usingPIN", true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogButtonListener) {
                        AthMovilUtils.vibrateDevice(PinEntryView.this, 500L);
                        AlertDialogFragment.show(PinEntryView.this, title, message,
                                getString(R.string.ok), null, dialogButtonListener, null);
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // The branches follow the same priority as onCreate (logIn, changePin, settings, then the
        // rest), so a mix of flags behaves the same way in both places.
        if (logIn) {
            super.onBackPressed();
        } else if (changePin) {
            // The return skips the shared finish below, so a change-PIN exit causes no other side
            // effects.
            finish();
            return;
        } else if (settings) {
            // Leaving the settings flow without a new PIN unchecks the Settings PIN switch, but
            // only when two-factor authentication is off; when it is on, the switch stays as it
            // is.
            boolean use2FA = AthMovilUtils.getPrefsBoolean("two_factor_authentication", false);
            if (!use2FA) {
                Settings.switchUsePinCode.setChecked(false);
            }
        } else {
            // Covers the first-time flow and the case with no flags. The app-level logout flag is
            // set before the activity finishes.
            AppManager.getApplicationInstance().setPinEntryViewLogout(true);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_pin_entry_view);
        titleView = findViewById(R.id.titleBox);
        TextView passcodeDisclosure = findViewById(R.id.passcodeDisclosure);
        pinShakeBox = findViewById(R.id.pinShakeBox);
        Button buttonLogout = findViewById(R.id.buttonLogout);
        View buttonDeleteBack = findViewById(R.id.buttonDeleteBack);
        ImageButton buttonExit = findViewById(R.id.buttonExit);
        ImageView passcodeLogo = findViewById(R.id.passcodeLogo);

        // Each flag defaults to false when the extra is missing. If none is set, no branch below
        // runs and userPin stays "", so any entry goes to confirmation.
        logIn = getIntent().getBooleanExtra("logIn", false);
        changePin = getIntent().getBooleanExtra("changePin", false);
        settings = getIntent().getBooleanExtra("settings", false);
        firstTime = getIntent().getBooleanExtra("firstTime", false);

        if (logIn) {
            // Only login mode loads the stored PIN. In the other modes userPin stays empty, so the
            // fourth digit goes to PinEntryViewConfirm instead of a comparison.
            userPin = AthMovilUtils.getPrefsString("pinCode", this);
            titleView.setVisibility(View.INVISIBLE);
            buttonLogout.setVisibility(View.VISIBLE);
            buttonExit.setVisibility(View.INVISIBLE);
            // The title shows the saved username only when all three SSO values are non-null;
            // otherwise it stays invisible.
            if (AppManager.getApplicationInstance().getUserIdFromSSO() != null
                    && AppManager.getApplicationInstance().getBankIdFromSSO() != null
                    && AppManager.getApplicationInstance().getAppBundleFromSSO() != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(AthMovilUtils.getPrefsString("username", this));
            }
            // Callbacks run on the main thread, so they can start activities and show toasts
            // directly.
            Executor executor = ContextCompat.getMainExecutor(AppManager.getApplicationInstance());

            biometricPrompt = new BiometricPrompt(PinEntryView.this, executor,
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                            // Only the two lockout codes show a message. Cancels and other errors
                            // are ignored, leaving the keypad usable.
                            if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                                Toast.makeText(PinEntryView.this, getString(R.string.biometrics_disabled), Toast.LENGTH_SHORT).show();
                            }
                        }


                        @Override
                        public void onAuthenticationSucceeded(
                                BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);

                            // Biometric success takes the same path as a correct PIN: the stored
                            // username, then the stored password.
                            submitUsername();
                        }
                    });

            BiometricPrompt.PromptInfo.Builder promptInfoBuilder =
                    new BiometricPrompt.PromptInfo.Builder();
            promptInfoBuilder.setTitle(getString(R.string.biometrics_title));
            promptInfoBuilder.setDescription(getString(R.string.biometrics_instruction));
            // The prompt needs a negative button text because it offers no device-credential
            // fallback.
            promptInfoBuilder.setNegativeButtonText(getString(R.string.cancel));
            promptInfo = promptInfoBuilder.build();

        } else if (changePin) {
            buttonLogout.setVisibility(View.GONE);
            buttonExit.setVisibility(View.VISIBLE);
        } else if (settings) {
            buttonLogout.setVisibility(View.GONE);
            buttonExit.setVisibility(View.VISIBLE);
        } else if (firstTime) {
            // Clearing userPin makes the fourth digit always lead to the confirmation screen.
            userPin = "";
            titleView.setText(getString(R.string.set_your_pin_code));
            buttonLogout.setVisibility(View.VISIBLE);
            buttonExit.setVisibility(View.GONE);
            passcodeLogo.setVisibility(View.GONE);
            passcodeDisclosure.setVisibility(View.VISIBLE);
        }
        // userEntered must be non-null before the listeners below read its length.
        userEntered = "";

        buttonDeleteBack.setOnClickListener(view -> {
            String newCurrent;
            // Nothing happens when the entry is empty. For example, "12" becomes "1", and the box
            // at index 1 (the new length) is cleared.
            if (userEntered.length() > 0) {
                newCurrent = userEntered.substring(0, userEntered.length() - 1);
                userEntered = newCurrent;
                pinBoxArray[newCurrent.length()].setBackgroundResource(R.drawable.back);
            }
        });
        buttonExit.setOnClickListener(view -> onBackPressed());
        // Only the login and first-time modes act; the button is hidden in the change-PIN and
        // settings modes.
        buttonLogout.setOnClickListener(view -> {
            if (logIn) {
                Intent intent = new Intent(PinEntryView.this, EnterUsername.class);
                intent.putExtra("newAccount", true);
                startActivity(intent);
                finish();
            } else if (firstTime) {
                AppManager.getApplicationInstance().setPinEntryViewLogout(true);
                finish();
            }
        });

        TextView pinBox0 = findViewById(R.id.pinBox0);
        TextView pinBox1 = findViewById(R.id.pinBox1);
        TextView pinBox2 = findViewById(R.id.pinBox2);
        TextView pinBox3 = findViewById(R.id.pinBox3);
        // The index of each box is the position of a digit, so the listeners fill or clear box
        // length-1 or length.
        pinBoxArray = new TextView[4];
        pinBoxArray[0] = pinBox0;
        pinBoxArray[1] = pinBox1;
        pinBoxArray[2] = pinBox2;
        pinBoxArray[3] = pinBox3;
        final View.OnClickListener fabOnClickListener = view -> {
            Button pressedButton = (Button) view;
            String newCurrent;
            final TextView[] localPinBoxArray = pinBoxArray;

            // Appends the digit and fills its box. For example, "123" plus "4" gives length 4 and
            // fills box 3, which triggers the checks below.
            if (userEntered.length() < PIN_LENGTH) {
                newCurrent = userEntered + pressedButton.getText();
                userEntered = newCurrent;
                localPinBoxArray[userEntered.length() - 1].setBackgroundResource(R.drawable.back_fill);
                if (userEntered.length() == PIN_LENGTH) {
                    // An empty stored PIN means a new PIN is being set. The entry is saved as
                    // "confirmPinCode", and the current mode flags are passed on so the
                    // confirmation screen can finish the same flow.
                    if (userPin == null || userPin.equals("") || userPin.isEmpty()) {
                        AthMovilUtils.setPrefsString("confirmPinCode", userEntered, this);
                        Intent intent = new Intent(PinEntryView.this, PinEntryViewConfirm.class);
                        intent.putExtra("changePin", changePin);
                        intent.putExtra("settings", settings);
                        intent.putExtra("logIn", logIn);
                        intent.putExtra("firstTime", firstTime);
                        startActivity(intent);
                        finish();
                    } else if (userEntered.equals(userPin)) {
                        AthMovilUtils.setPrefsInt("pinPadBlockCount", -1, this);
                        localPinBoxArray[0].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[1].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[2].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[3].setBackgroundResource(R.drawable.back);
                        titleView.setText(getString(R.string.enter_pin_code));
                        userEntered = "";
                        submitUsername();
                    } else {
                        // Counts are persisted, so they carry over between screens. After a reset
                        // to -1, wrong entries store 0, then 1, then 2, and the third one reaches
                        // this limit.
                        final int PIN_PAD_MAX_ALLOWED_TRIES = 2;
                        wrongPinCounter = AthMovilUtils.getPrefsInt("pinPadBlockCount", this);
                        String text;
                        wrongPinCounter++;
                        // Shakes the PIN row 50 pixels left and back through three cycles in 300
                        // ms.
                        pinShakeBox.animate().translationX(-50).setInterpolator(new CycleInterpolator(3)).setDuration(300);
                        AthMovilUtils.setPrefsInt("pinPadBlockCount", wrongPinCounter, this);

                        AthMovilUtils.vibrateDevice(this, 500L);
                        localPinBoxArray[0].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[1].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[2].setBackgroundResource(R.drawable.back);
                        localPinBoxArray[3].setBackgroundResource(R.drawable.back);
                        // The entry is cleared in every wrong-PIN case, so the next digit starts a
                        // new PIN.
                        userEntered = "";
                        if (wrongPinCounter >= PIN_PAD_MAX_ALLOWED_TRIES) {
                            text = getString(R.string.pin_pad_blocked);
                            titleView.setText(text);
                            // Sets the persisted block flag and resets the counter to -1, so once
                            // blocked the next count starts over.
                            AthMovilUtils.setPrefsBoolean("pinPadBlocked", true, this);
                            AthMovilUtils.setPrefsInt("pinPadBlockCount", -1, this);
                            // A blocked login sends the user to username entry as a new account.
                            // Other modes leave through onBackPressed, which runs the mode's exit
                            // logic.
                            if (logIn) {
                                Intent intent = new Intent(PinEntryView.this, EnterUsername.class);
                                intent.putExtra("newAccount", true);
                                startActivity(intent);
                                finish();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            text = getString(R.string.re_enter_pin_code);
                            titleView.setText(text);
                        }
                    }
                }
            } else {
                // Reached when a digit is pressed with four already entered: all boxes are cleared
                // and the pressed digit becomes the first of a new entry.
                localPinBoxArray[0].setBackgroundResource(R.drawable.back);
                localPinBoxArray[1].setBackgroundResource(R.drawable.back);
                localPinBoxArray[2].setBackgroundResource(R.drawable.back);
                localPinBoxArray[3].setBackgroundResource(R.drawable.back);
                userEntered = "";

                newCurrent = userEntered + pressedButton.getText();
                userEntered = newCurrent;
                localPinBoxArray[userEntered.length() - 1].setBackgroundResource(R.drawable.back_fill);
            }
        };

        final Button button0 = findViewById(R.id.button0);
        button0.setOnClickListener(fabOnClickListener);
        final Button button1 = findViewById(R.id.button1);
        button1.setOnClickListener(fabOnClickListener);
        final Button button2 = findViewById(R.id.button2);
        button2.setOnClickListener(fabOnClickListener);
        final Button button3 = findViewById(R.id.button3);
        button3.setOnClickListener(fabOnClickListener);
        final Button button4 = findViewById(R.id.button4);
        button4.setOnClickListener(fabOnClickListener);
        final Button button5 = findViewById(R.id.button5);
        button5.setOnClickListener(fabOnClickListener);
        final Button button6 = findViewById(R.id.button6);
        button6.setOnClickListener(fabOnClickListener);
        final Button button7 = findViewById(R.id.button7);
        button7.setOnClickListener(fabOnClickListener);
        final Button button8 = findViewById(R.id.button8);
        button8.setOnClickListener(fabOnClickListener);
        final Button button9 = findViewById(R.id.button9);
        button9.setOnClickListener(fabOnClickListener);

        // Tapping the logo opens the environment sheet; this handler is set in every mode.
        findViewById(R.id.passcodeLogo).setOnClickListener(v -> showEnvironmentBottomSheet());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fingerprint button's visibility follows any change to the
        // preference made while the screen was away.
        setControls();
        // The forced-update check only runs in login mode.
        if (logIn) {
            validateForcedUpdate();
        }
    }

    /**
     * Method that sets up the controls if the fingerprint option is enabled.
     */
    public void setControls() {
        boolean isFingerprintEnabled = AthMovilUtils.getPrefsBoolean("use_fingerprint", false);

        ImageButton fingerprintButton = findViewById(R.id.buttonF);
        // The listener is attached even when the button is hidden; visibility alone controls
        // whether biometrics can be started.
        fingerprintButton.setOnClickListener(view -> biometricsInit());

        // All three must hold: the device supports biometrics, the user enabled it, and the screen
        // is in login mode.
        if (AthMovilUtils.canUseBiometrics() && isFingerprintEnabled && logIn) {
            fingerprintButton.setVisibility(View.VISIBLE);
        } else {
            fingerprintButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks the remote configuration for a forced update and opens the
     * update screen when the installed version is below the minimum.
     */
    public void validateForcedUpdate() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // The app's cache expiration sets how often fetchAndActivate may get fresh values from the
        // server instead of reusing cached ones.
        configSettings.setMinimumFetchIntervalInSeconds(AppManager.getApplicationInstance().getCacheExpiration());
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        // The activity-bound listener is dropped when the activity stops. The values are read
        // whether or not the fetch succeeded, so a failed fetch uses earlier or default values.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            try {
                String minimumAvailableVersion = firebaseRemoteConfig.getString("forced_update_android_minimum_version");
                boolean isForcedUpdate = firebaseRemoteConfig.getBoolean("forced_update");
                String actualVersion = "6.5.1";

                // Opens the maintenance screen only when the forced flag is on and compareVersions
                // returns a positive result for the remote minimum against the installed version.
                // The app-level flag is set first so other screens can check it.
                if (isForcedUpdate && AthMovilUtils.compareVersions(minimumAvailableVersion, actualVersion) > 0) {
                    AppManager.getApplicationInstance().setForcedUpdateEnabled(true);
                    startActivity(new Intent(PinEntryView.this, MaintenanceActivity.class));
                }
            } catch (Exception e) {
                AppManager.submitException(e);
            }
        });
    }
}
