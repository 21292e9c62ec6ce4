/*
 * Runs the password step of login: it checks that the password field is filled, then sends the
 * password to the LoginManager singleton with this activity as the LoginListener. The manager
 * reports the outcome through one of the public go-to methods or through showErrorAlert. Each
 * go-to method starts the next activity and then finishes this one, so the password screen does
 * not stay on the back stack. The regain-access, email-validation and terms screens all reuse
 * WebViewActivity and differ only in the web_view_url, web_view_title and web_view_id extras.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.milelor.athmovil.android.b2.LoginManager;
import com.milelor.athmovil.android.g2.SecurityQuestionsData;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FieldValidator;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

/**
 * The Enter Password screen
 */
public class EnterPassword extends AthBaseActivity implements LoginManager.LoginListener {

    // Fields
    TextInputEditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set the content view
        super.onCreate(savedInstanceState);
        // The layout must be set before initialSetUp, because the findViewById calls there look up
        // views in this layout; called earlier they would return null and setting the listeners
        // would throw.
        setContentView(R.layout.enter_password);

        initialSetUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only on creation, so the screen is logged again each
        // time the user returns to it.
        Tracking.addScreenTracking(this, Tracking.LOG_IN_PASSWORD_SCREEN);
    }

    /**
     * super.onBackPressed is never called, so back does not just pop this screen; the session is
     * ended through AppManager instead.
     */
    @Override
    public void onBackPressed() {
        // Log out
        AppManager.appLogout(this);
    }

    // This method does the initial set up
    private void initialSetUp() {
        etPassword = findViewById(R.id.etPassword);

        // Hide the password
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The keyboard's Done action submits exactly as the button does.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPasswordButtonPressed();
                    // Returning true consumes the Done action so the keyboard's default handling
                    // is skipped; any other action returns false and keeps the default.
                    return true;
                }
                return false;
            }
        });

        // Forgot password button pressed
        View forgotPasswordTextView = findViewById(R.id.tvForgotPassword);
        forgotPasswordTextView.setOnClickListener(view -> forgotPasswordTextViewPressed());

        // Submit Password button pressed
        View submitPasswordButton = findViewById(R.id.btSubmitPassword);
        submitPasswordButton.setOnClickListener(view -> submitPasswordButtonPressed());
    }

    // When the forgot password text view is pressed
    private void forgotPasswordTextViewPressed() {
        // Go to the regain access screen
        Intent regainAccess = new Intent(this, WebViewActivity.class);

        // The relative page, which already carries a query string, is resolved to an absolute URL,
        // and each append helper then receives the previous helper's result.
        String url = AppManager.getAbsoluteUrl("regainAccess.htm?regainAccessWOCards=true");
        url = AthMovilUtils.appendLanguageUrlParameter(url);
        url = AthMovilUtils.appendAgentTypeUrlParameter(url);
        regainAccess.putExtra("web_view_url", url);

        String title = getString(R.string.regain_access_title);
        regainAccess.putExtra("web_view_title", title);

        String regainAccessId = AthMovilConstants.WebViewId.REGAIN_ACCESS.toString();
        regainAccess.putExtra("web_view_id", regainAccessId);

        startActivity(regainAccess);
        // Finishing here means back from the web view does not land on a half-finished password
        // form.
        finish();
    }

    // When the submit password button is pressed
    private void submitPasswordButtonPressed() {
        // The array list of pairs (EditText, Error Message)
        ArrayList<Pair<EditText, Integer>> dataList = new ArrayList<>();

        // The raw Pair links the field to the string resource shown when it is empty; it matches
        // the list's EditText and Integer element types.
        Pair passwordPair = new Pair(etPassword, R.string.password_required);
        dataList.add(passwordPair);

        // True means every listed field passed the check, and only then is the text read and sent;
        // the dialog id and the final flag are passed through to FieldValidator unchanged.
        boolean checkFields = FieldValidator.checkFields(this, AthMovilConstants.AlertDialogId.ERROR, dataList, true);
        if (checkFields) {
            // The fields are valid
            String password = etPassword.getText().toString();
            // This activity is both the context and the listener, so the result comes back through
            // the go-to methods and showErrorAlert below.
            LoginManager.getInstance().submitPasswordButtonPressed(this, password, this);
        } else {
            // On failed validation this method only vibrates; any message comes from
            // FieldValidator.
            AthMovilUtils.vibrateDevice(this, 500L);
        }
    }

    // Email validation screen
    public void goToEmailValidation() {
        // Go to the email validation screen
        Intent emailValidation = new Intent(this, WebViewActivity.class);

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

    // New terms and conditions screen
    public void goToTermsAndConditions() {
        // Go to the new terms and conditions screen
        Intent termsAndConditionsScreen = new Intent(this, WebViewActivity.class);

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

    // Go to the edit security questions screen
    public void goToSecurityQuestion(SecurityQuestionsData securityQuestionsData) {
        Intent editSecurityQuestionsScreen = new Intent(this, EditSecurityQuestions.class);
        // The security questions object travels as an intent extra, so the next screen receives
        // the data the manager returned.
        editSecurityQuestionsScreen.putExtra("security_questions_data", securityQuestionsData);
        startActivity(editSecurityQuestionsScreen);
        finish();
    }

    // Dashboard screen
    public void goToDashboard() {
        Intent dashboardScreen = new Intent(this, DashboardNavigationActivity.class);
        startActivity(dashboardScreen);
        finish();
    }

    // Show error alert
    public void showErrorAlert(String title, String message,AthMovilConstants.AlertDialogId dialogType) {
        AthMovilUtils.vibrateDevice(this, 500L);
        AlertDialogFragment.show(this, title, message, getString(R.string.ok), null, dialogType, null);
        // The field is cleared after each reported failure, so the next attempt starts empty.
        etPassword.setText("");
    }
}
