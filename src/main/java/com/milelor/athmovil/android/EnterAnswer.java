/*
 * Login step where the user answers a security question. The question text and id come from intent
 * extras and are read again on onNewIntent; the answer goes to SecurityAnswerManager, which
 * replies through the listener methods here. After a correct answer, goToPasswordView either opens
 * EnterPassword or, when the "usingPIN" extra was true, sends the stored "pinPassword" through
 * LoginManager. LoginManager's callbacks then open the dashboard, terms, email validation or
 * security-question editing. Back always logs out.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.milelor.athmovil.android.b2.LoginManager;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.FieldValidator;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class EnterAnswer extends AthBaseActivity implements com.milelor.athmovil.android.b2.SecurityAnswerManager.SecurityAnswerListener {

    TextInputEditText etAnswer;
    TextView tvSecurityQuestion;
    /**
     * Sent with the answer. showErrorAlert can replace it when the server supplies a new question.
     */
    String securityQuestionId;
    boolean usePasscodeOrFingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_answer);

        //Initialize UI elements for this view
        initialSetUp(getIntent());
    }

    /**
     * Runs setup again so an existing instance shows the question from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initialSetUp(intent);
    }

    /**
     * Binds the answer field, the question text and the buttons, and reads the
     * security question data from the given intent.
     *
     * @param intent intent carrying the security question
     */
    private void initialSetUp(Intent intent) {
        // Each call rebinds the views and replaces the earlier listeners, so repeated setup does
        // not stack handlers.
        etAnswer = findViewById(R.id.etAnswer);
        etAnswer.setTransformationMethod(PasswordTransformationMethod.getInstance());

        etAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits just like the button. Returning true consumes
                // the action, while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitAnswerButtonPressed();
                    return true;
                }
                return false;
            }
        });

        tvSecurityQuestion = findViewById(R.id.tvSecurityQuestion);
        // The text is decoded twice. The first fromHtml turns entities into characters, toString
        // drops the spans, and the second fromHtml renders the resulting markup. For example,
        // "&lt;b&gt;Pet?&lt;/b&gt;" becomes "<b>Pet?</b>" and is then shown as a bold "Pet?".
        tvSecurityQuestion.setText(Html.fromHtml(Html.fromHtml(intent.getStringExtra("security_question")).toString()));
        securityQuestionId = intent.getStringExtra("security_question_id");
        // Defaults to false when the extra is missing, which leads to the EnterPassword screen
        // after a correct answer.
        usePasscodeOrFingerprint = intent.getBooleanExtra("usingPIN", false);

        View tvForgotAnswer = findViewById(R.id.tvForgotAnswer);
        tvForgotAnswer.setOnClickListener(v -> forgotAnswerTextViewPressed());

        View btSubmitAnswer = findViewById(R.id.btSubmitAnswer);
        btSubmitAnswer.setOnClickListener(v -> submitAnswerButtonPressed());
    }

    /**
     * Open regain access web view for forgotten user answer.
     */
    private void forgotAnswerTextViewPressed() {
        Intent intent = new Intent(EnterAnswer.this, WebViewActivity.class);
        // The relative page path becomes an absolute URL, then gets the language parameter, then
        // the agent-type parameter. finish() runs after startActivity, so back from the web view
        // does not return here.
        intent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("regainAccess.htm?regainAccessWOCards=true"))));
        intent.putExtra("web_view_title", getString(R.string.regain_access_title));
        intent.putExtra("web_view_id", AthMovilConstants.WebViewId.REGAIN_ACCESS.toString());
        startActivity(intent);
        finish();
    }

    /**
     * Submit answer button pressed event for login.
     */
    private void submitAnswerButtonPressed() {
        ArrayList errors = new ArrayList<>();
        errors.add(new Pair(etAnswer, R.string.answer_required));

        // On failure the device vibrates, and no request is sent.
        if (FieldValidator.checkFields(EnterAnswer.this, AthMovilConstants.AlertDialogId.ERROR, errors, true)) {
            // The current securityQuestionId is sent, which may be one set by an earlier
            // showErrorAlert.
            com.milelor.athmovil.android.b2.SecurityAnswerManager.getInstance().submitAnswerButtonPressed(
                    EnterAnswer.this,
                    etAnswer.getText().toString(),
                    securityQuestionId,
                    EnterAnswer.this
            );
        } else {
            AthMovilUtils.vibrateDevice(EnterAnswer.this, 500);
        }
    }

    @Override
    public void goToPasswordView() {
        // With "usingPIN" set, the password screen is skipped and the stored password is submitted
        // directly.
        if (usePasscodeOrFingerprint) {
            submitPassword();
        } else {
            startActivity(new Intent(this, EnterPassword.class));
            finish();
        }
    }

    /**
     * Submits the stored password to the server and proceeds with the further verifications
     */
    private void submitPassword() {
        // Reads the value that ChangePassword stores as "pinPassword" after a successful change.
        String password = AthMovilUtils.getPrefsString("pinPassword", this);
        LoginManager.getInstance().submitPasswordButtonPressed(
                this,
                password,
                new LoginManager.LoginListener() {
                    @Override
                    public void goToDashboard() {
                        Intent intent = new Intent(EnterAnswer.this, DashboardNavigationActivity.class);
                        startActivity(intent);
                        EnterAnswer.this.finish();
                    }

                    @Override
                    public void goToTermsAndConditions() {
                        Intent intent = new Intent(EnterAnswer.this, WebViewActivity.class);
                        intent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("termsSummary.htm"))));
                        intent.putExtra("web_view_title", EnterAnswer.this.getString(R.string.app_name));
                        intent.putExtra("web_view_id", AthMovilConstants.WebViewId.NEW_TERMS.toString());
                        startActivity(intent);
                        EnterAnswer.this.finish();
                    }

                    @Override
                    public void goToEmailValidation() {
                        Intent intent = new Intent(EnterAnswer.this, WebViewActivity.class);
                        intent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl("emailValidation.htm"))));
                        intent.putExtra("web_view_title", EnterAnswer.this.getString(R.string.app_name));
                        intent.putExtra("web_view_id", AthMovilConstants.WebViewId.EMAIL_VALIDATION.toString());
                        startActivity(intent);
                        EnterAnswer.this.finish();
                    }

                    @Override
                    public void goToSecurityQuestion(com.milelor.athmovil.android.g2.SecurityQuestionsData questionsData) {
                        Intent intent = new Intent(EnterAnswer.this, EditSecurityQuestions.class);
                        intent.putExtra("security_questions_data", questionsData);
                        startActivity(intent);
                        EnterAnswer.this.finish();
                    }

                    @Override
                    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId type) {
                        Bundle bundle = new Bundle();
                        // Only this exact message, ignoring case, adds changedPassword=true to the
                        // dialog's bundle. Other errors get an empty bundle.
                        if (message.equalsIgnoreCase(getString(R.string.password_authentication_invalid))) {
                            bundle.putBoolean("changedPassword", true);
                        }
                        AthMovilUtils.vibrateDevice(EnterAnswer.this, 500);
                        AlertDialogFragment.show(
                                EnterAnswer.this,
                                title,
                                message,
                                getString(R.string.ok),
                                null,
                                type,
                                bundle
                        );
                    }
                }
        );
    }

    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId type, String questionId, String question) {
        // A non-empty question replaces the shown text, decoded twice as in initialSetUp, together
        // with its id, so the next submit answers the new question. A null or empty question keeps
        // the current one.
        if (!TextUtils.isEmpty(question)) {
            tvSecurityQuestion.setText(Html.fromHtml(Html.fromHtml(question).toString()));
            securityQuestionId = questionId;
        }

        AthMovilUtils.vibrateDevice(EnterAnswer.this, 500);
        AlertDialogFragment.show(
                EnterAnswer.this,
                title,
                message,
                this.getString(R.string.ok),
                null,
                type,
                null
        );
        // The answer field is cleared after the dialog is shown, whether or not the question
        // changed.
        etAnswer.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never just closes this screen; it logs out instead.
        AppManager.appLogout(EnterAnswer.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs this screen to tracking on every resume.
        Tracking.addScreenTracking(EnterAnswer.this, Tracking.LOG_IN_QUESTIONS_SCREEN);
    }
}
