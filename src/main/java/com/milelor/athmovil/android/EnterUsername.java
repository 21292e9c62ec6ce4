/*
 * Runs the username step of login: it takes a username that is either typed or read from the
 * stored pinUsername preference after a successful biometric prompt, and submits it through the
 * UsernameManager singleton. On each resume, performLaunchActions decides whether to show a
 * biometric prompt backed by an Android Keystore AES key or to open the PIN pad, unless the intent
 * marks a new account. The isBiometricLogin flag is set by whichever path started the submission
 * and later steers goToPasswordView. A typed username leads to the password screen, while a
 * biometric login submits the stored pinPassword directly through LoginManager with an inline
 * listener. Every navigation starts the next activity and finishes this one.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.milelor.athmovil.android.b2.LoginManager;
import com.milelor.athmovil.android.b2.UsernameManager;
import com.milelor.athmovil.android.g2.SecurityQuestionsData;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.security.KeyStore;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The Enter Email screen
 */
public class EnterUsername extends AthBaseActivity implements UsernameManager.UsernameListener {

    // Fields
    private BiometricPrompt biometricPrompt;
    /**
     * Set by initCipher and wrapped in the CryptoObject passed to the prompt.
     */
    private Cipher cipher;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Assigned in generateKey and reused by initCipher, so generateKey must run first or
     * initCipher fails on a null store.
     */
    private KeyStore keyStore;

    // Views
    private TextInputEditText etUsername;

    /**
     * Only the biometric success callback sets this to true, and both typed submission paths reset
     * it to false before submitting; goToPasswordView and goToRsaChallenge read it to choose their
     * route.
     */
    private boolean isBiometricLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set the content view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_username);

        initialSetUp();
        // The main executor makes the prompt callbacks run on the UI thread, where showing a Toast
        // and starting activities is allowed.
        Executor executor = androidx.core.content.ContextCompat.getMainExecutor(AppManager.getApplicationInstance());
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Biometrics locked out (temporarily or permanently)
                if(errorCode == 7 || errorCode == 9){
                    Toast.makeText(EnterUsername.this,getString(R.string.biometrics_disabled),Toast.LENGTH_SHORT).show();
                }

                // Every error, including a cancel or the negative button, falls back to the PIN
                // pad; codes 7 and 9 are BiometricPrompt's two lockout codes, which alone add the
                // toast.
                pinPadInit();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
                super.onAuthenticationSucceeded(authenticationResult);
                // The username comes from the stored pinUsername preference, not from the text
                // field.
                String email = AthMovilUtils.getPrefsString("pinUsername", EnterUsername.this);
                // The flag is set before submitting, so that the manager's later callbacks take
                // the biometric route.
                isBiometricLogin = true;
                loginButtonPressed(email);
            }

        });

        BiometricPrompt.PromptInfo.Builder setBuilder = new BiometricPrompt.PromptInfo.Builder();
        setBuilder.setTitle(getString(R.string.biometrics_title));
        setBuilder.setDescription(getString(R.string.biometrics_instruction));
        setBuilder.setNegativeButtonText(getString(R.string.cancel));
        // The prompt info is built once and reused for every prompt; the negative button text is
        // required here, because the builder rejects a missing one when device credentials are not
        // allowed.
        promptInfo = setBuilder.build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.addScreenTracking(this, Tracking.LOG_IN_EMAIL_SCREEN);
        // Called on every resume, not only on creation, so the biometric prompt or PIN pad is
        // tried each time the screen comes back to the foreground.
        performLaunchActions();
    }

    // This method does the initial set up
    private void initialSetUp() {
        etUsername = findViewById(R.id.etUsername);
        etUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    isBiometricLogin = false;
                    // requireNonNull throws instead of passing on a null Editable from getText.
                    loginButtonPressed(Objects.requireNonNull(etUsername.getText()).toString());
                    return true;
                }
                return false;
            }
        });
        // The field is prefilled with the last stored username.
        etUsername.setText(AthMovilUtils.getPrefsString("username", this));

        // FAQs button pressed
        View faqsImageButton = findViewById(R.id.ibFaqs);
        faqsImageButton.setOnClickListener(view -> faqsImageButtonPressed());

        // Forgot username button pressed
        View forgotUsernameTextView = findViewById(R.id.tvForgotUsername);
        forgotUsernameTextView.setOnClickListener(view -> forgotUsernameTextViewPressed());

        // Log in button pressed
        View logInButton = findViewById(R.id.btLogIn);
        logInButton.setOnClickListener(view -> {
            isBiometricLogin = false;
            loginButtonPressed(Objects.requireNonNull(etUsername.getText()).toString());
        });

        // Sign up button pressed
        View signUpButton = findViewById(R.id.btSignUp);
        signUpButton.setOnClickListener(view -> signUpButtonPressed());

        // Environment bottom sheet
        View logoEnterUserName = findViewById(R.id.imgLoginLogoPersonal);
        logoEnterUserName.setOnClickListener(view -> showEnvironmentBottomSheet());
    }

    // When the FAQs image button is pressed
    private void faqsImageButtonPressed() {
        // Go to the FAQs screen
        Intent faqsView = new Intent(this, WebViewActivity.class);

        // Unlike the other web views, the FAQs URL comes from the portal helper and gets no
        // language or agent-type parameters.
        String url = AppManager.getPortalUrl("ayuda");
        faqsView.putExtra("web_view_url", url);

        String title = getString(R.string.app_name);
        faqsView.putExtra("web_view_title", title);

        String faqsId = AthMovilConstants.WebViewId.FAQS.toString();
        faqsView.putExtra("web_view_id", faqsId);
        startActivity(faqsView);
        finish();
    }

    // When the forgot username text view is pressed
    private void forgotUsernameTextViewPressed() {
        // Go to the regain access screen
        Intent regainAccess = new Intent(this, WebViewActivity.class);

        String url = AppManager.getAbsoluteUrl("regainAccess.htm?regainAccessWOCards=true");
        url = AthMovilUtils.appendLanguageUrlParameter(url);
        url = AthMovilUtils.appendAgentTypeUrlParameter(url);
        regainAccess.putExtra("web_view_url", url);

        String title = getString(R.string.regain_access_title);
        regainAccess.putExtra("web_view_title", title);

        String regainAccessId = AthMovilConstants.WebViewId.REGAIN_ACCESS.toString();
        regainAccess.putExtra("web_view_id", regainAccessId);

        startActivity(regainAccess);
        finish();
    }

    // When the log in button is pressed
    private void loginButtonPressed(String username) {
        // The trim only affects the check: "   " counts as empty, but " abc " is submitted with
        // its spaces.
        if (TextUtils.isEmpty(username.trim())) {
            // Error
            AthMovilUtils.vibrateDevice(this, 500L);
            String title = getString(R.string.app_name);
            String message = getString(R.string.input_username_required);
            String positiveButtonText = getString(R.string.ok);
            // The empty-username alert uses the CONFIRMATION dialog id, not ERROR.
            AlertDialogFragment.show(this, title, message, positiveButtonText, null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
            return;
        }

        // Submit the username
        UsernameManager.getInstance().loginButtonPressed(this, username, this);
    }

    // When the sign up button is pressed
    private void signUpButtonPressed() {
        // Go to the sign up screen
        Intent signUp = new Intent(this, WebViewActivity.class);

        String url = AppManager.getAbsoluteUrl("customerEnrollment.htm");
        url = AthMovilUtils.appendLanguageUrlParameter(url);
        url = AthMovilUtils.appendAgentTypeUrlParameter(url);
        signUp.putExtra("web_view_url", url);

        String title = getString(R.string.enrollment_title);
        signUp.putExtra("web_view_title", title);

        String signUpId = AthMovilConstants.WebViewId.ENROLLMENT.toString();
        signUp.putExtra("web_view_id", signUpId);

        startActivity(signUp);
        finish();
    }

    // Enter password screen
    public void goToPasswordView() {
        // A biometric login skips the password screen and submits the stored password at once.
        if(isBiometricLogin){
            submitPassword();
        }else {
            startActivity(new Intent(this, EnterPassword.class));
            finish();
        }
    }

    private void submitPassword() {
        // The inline listener takes the place of EnterPassword for this path, so the login outcome
        // arrives here and each branch finishes this activity.
        String password = AthMovilUtils.getPrefsString("pinPassword", this);
        LoginManager.getInstance().submitPasswordButtonPressed(this, password, new LoginManager.LoginListener() {
            @Override
            public void goToEmailValidation() {
                // Go to the email validation screen
                Intent emailValidation = new Intent(EnterUsername.this, WebViewActivity.class);

                String url = AppManager.getAbsoluteUrl("emailValidation.htm");
                url = AthMovilUtils.appendLanguageUrlParameter(url);
                url = AthMovilUtils.appendAgentTypeUrlParameter(url);
                emailValidation.putExtra("web_view_url", url);

                String title = getString(R.string.app_name);
                emailValidation.putExtra("web_view_title", title);

                String emailValidationId = AthMovilConstants.WebViewId.EMAIL_VALIDATION.toString();
                emailValidation.putExtra("web_view_id", emailValidationId);

                startActivity(emailValidation);
                finish();
            }

            @Override
            public void goToTermsAndConditions() {
                // Go to the new terms and conditions screen
                Intent termsAndConditionsScreen = new Intent(EnterUsername.this, WebViewActivity.class);

                String url = AppManager.getAbsoluteUrl("termsSummary.htm");
                url = AthMovilUtils.appendLanguageUrlParameter(url);
                url = AthMovilUtils.appendAgentTypeUrlParameter(url);
                termsAndConditionsScreen.putExtra("web_view_url", url);

                String title = getString(R.string.app_name);
                termsAndConditionsScreen.putExtra("web_view_title", title);

                String termsAndConditionsId = AthMovilConstants.WebViewId.NEW_TERMS.toString();
                termsAndConditionsScreen.putExtra("web_view_id", termsAndConditionsId);

                startActivity(termsAndConditionsScreen);
                finish();
            }

            @Override
            public void goToSecurityQuestion(SecurityQuestionsData securityQuestionsData) {
                Intent editSecurityQuestionsScreen = new Intent(EnterUsername.this, EditSecurityQuestions.class);
                editSecurityQuestionsScreen.putExtra("security_questions_data", securityQuestionsData);
                startActivity(editSecurityQuestionsScreen);
                finish();
            }

            @Override
            public void goToDashboard() {
                // Go to the dashboard
                Intent dashboard = new Intent(EnterUsername.this, DashboardNavigationActivity.class);
                startActivity(dashboard);
                finish();
            }

            @Override
            public void showErrorAlert(String title, String message,AthMovilConstants.AlertDialogId dialogType) {

                Bundle args = new Bundle();

                // Only a message equal to the invalid-password text, compared case-insensitively,
                // adds the changedPassword flag to the dialog arguments; any other failure passes
                // an empty bundle.
                if(message.equalsIgnoreCase((getString(R.string.password_authentication_invalid)))) {
                    args.putBoolean("changedPassword", true);
                }
                // Show the error alert
                AthMovilUtils.vibrateDevice(EnterUsername.this, 500L);
                // No field is cleared here, because the password came from preferences rather than
                // a text field.
                AlertDialogFragment.show(EnterUsername.this, title, message, getString(R.string.ok), null, dialogType, args);
            }
        });
    }

    // Enter answer screen
    public void goToRsaChallenge(String securityQuestion, String securityQuestionId) {
        Intent challengeView = new Intent(EnterUsername.this, EnterAnswer.class);
        challengeView.putExtra("security_question", securityQuestion);
        challengeView.putExtra("security_question_id", securityQuestionId);
        // usingPIN is added only for biometric logins; otherwise the extra is absent and the
        // receiver's default applies.
        if (isBiometricLogin){
            challengeView.putExtra("usingPIN", true);
        }
        startActivity(challengeView);
        finish();
    }

    // Show error alert
    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogType) {
        AthMovilUtils.vibrateDevice(this, 500L);
        AlertDialogFragment.show(this, title, message, getString(R.string.ok), null, dialogType, null);
    }

    // Starts the biometric prompt
    private void fingerprintInit() {
        // A key is generated under the same alias before every prompt.
        generateKey();
        // If initCipher returns false, no prompt is shown and there is no PIN pad fallback, so the
        // username form stays.
        if(initCipher()){
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        }
    }

    // This method generates an AES secret key in the Android key store
    private void generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            KeyGenerator keyGenerator;
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // An AndroidKeyStore instance must be loaded, with a null parameter, before it can be
            // used.
            keyStore.load(null);
            // Because the key requires user authentication, it can only be used for operations
            // after a successful prompt, which is why the cipher goes to the prompt inside a
            // CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder("fingerprint_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            // Failures are reported and then swallowed; if getInstance threw, keyStore stays null
            // and initCipher then returns false.
            AppManager.submitException(e);
        }
    }

    // Initializes the cipher used for fingerprint authentication
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyStore.load(null);
            SecretKey key = (SecretKey)
                    keyStore.getKey("fingerprint_key", null);
            // The success callback never reads the cipher back; it serves only to bind the prompt
            // to the key.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            AppManager.submitException(e);
        }

        // Reached only through the catch block, which tells fingerprintInit to skip the prompt.
        return false;
    }

    private void performLaunchActions() {

        // Missing extras default to false, so a plain launch shows no alert and does not count as
        // a new account.
        boolean newAccount = getIntent().getBooleanExtra("newAccount", false);
        boolean changedPassword = getIntent().getBooleanExtra("passwordChanged", false);
        boolean usingPin = AthMovilUtils.getPrefsBoolean("use_fingerprint", false);

        // This alert does not depend on the branch below, so it can appear together with the
        // biometric prompt or just before the PIN pad opens.
        if (changedPassword) {
            String title = getString(R.string.app_name);
            String message = getString(R.string.changed_password);
            String positiveButtonText = getString(R.string.ok);
            AlertDialogFragment.show(this, title, message, positiveButtonText, null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
        }

        // Quick login is offered only when a pinUsername is stored and the intent does not mark a
        // new account.
        if (!newAccount && !AthMovilUtils.getPrefsString("pinUsername", this).isEmpty()) {
            // Biometrics need both device support and the use_fingerprint preference; if either is
            // missing, the PIN pad is used.
            if (AthMovilUtils.canUseBiometrics() && usingPin) {
                fingerprintInit();
            } else {
                pinPadInit();
            }
        }
    }

    public void pinPadInit() {
        String pinCode = AthMovilUtils.getPrefsString("pinCode", this);

        boolean isForceUpdateVisible = AppManager.getApplicationInstance().isForcedUpdateEnabled();
        boolean isPinPadBlocked = AthMovilUtils.getPrefsBoolean("pinPadBlocked", false);
        // All three conditions must hold: a PIN is stored, no forced update is pending, and the
        // pad is not blocked. If any fails, nothing happens and the username form stays.
        if (!TextUtils.isEmpty(pinCode) && !isForceUpdateVisible && !isPinPadBlocked) {
            Intent pinEntryView = new Intent(this, PinEntryView.class);
            // The logIn extra marks this PIN entry as part of login.
            pinEntryView.putExtra("logIn", true);
            startActivity(pinEntryView);
            finish();
        }
    }
}
