/*
 * Lets the user choose three security questions from three spinners and type an answer to each,
 * then submits the question ids and answers through SecurityQuestionsManager. The question lists
 * come either from the "security_questions_data" intent extra, which also sets returnToMainMenu,
 * or from an asynchronous fetch that later calls onQuestionReceived. The activity is the manager's
 * listener: the manager calls showSuccessAlert, showErrorAlert and goToDashboard, and
 * onPositiveClick decides what follows the success dialog. Chosen questions are kept across
 * recreation through the instance-state bundle and handed to each adapter when the spinners are
 * filled.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.milelor.athmovil.android.a2.SecurityQuestionAdapter;
import com.milelor.athmovil.android.g2.SecurityQuestionsData;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.FieldValidator;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;

import java.util.ArrayList;

public class EditSecurityQuestions extends AthBaseActivity implements View.OnClickListener, com.milelor.athmovil.android.b2.SecurityQuestionsManager.SecurityQuestionsListener {

    private Spinner spinnerQuestion1;
    private Spinner spinnerQuestion2;
    private Spinner spinnerQuestion3;
    private EditText editTextAnswer1;
    private EditText editTextAnswer2;
    private EditText editTextAnswer3;
    /**
     * True only when the questions arrived in the intent extra. It makes back log out, and it
     * makes the success dialog ask for the main menu instead of going back.
     */
    private boolean returnToMainMenu;

    // Selected questions are kept as question objects rather than spinner positions
    private SecurityQuestionsData.Question selectedQuestion1;
    private SecurityQuestionsData.Question selectedQuestion2;
    private SecurityQuestionsData.Question selectedQuestion3;
    /**
     * Null until populateSpinners creates the adapters. The selection listeners use these fields
     * and call setChosenQuestion on them.
     */
    private SecurityQuestionAdapter adapterQuestion1;
    private SecurityQuestionAdapter adapterQuestion2;
    private SecurityQuestionAdapter adapterQuestion3;

    @Override
    public void onBackPressed() {
        if (returnToMainMenu) {
            AppManager.appLogout(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.security_questions);

        spinnerQuestion1 = findViewById(R.id.question1_spinner);
        spinnerQuestion2 = findViewById(R.id.question2_spinner);
        spinnerQuestion3 = findViewById(R.id.question3_spinner);
        editTextAnswer1 = findViewById(R.id.txt_answer1);
        editTextAnswer2 = findViewById(R.id.txt_answer2);
        editTextAnswer3 = findViewById(R.id.txt_answer3);
        Button submitChangesButton = findViewById(R.id.btn_submit_questions);

        // Stores the picked Question object and passes it to the matching adapter.
        // populateSpinners assigns the adapter field before setAdapter, so the field is set when
        // this callback runs after an adapter is attached.
        spinnerQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion1 = (SecurityQuestionsData.Question) parent.getItemAtPosition(position);
                adapterQuestion1.setChosenQuestion(selectedQuestion1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion2 = (SecurityQuestionsData.Question) parent.getItemAtPosition(position);
                adapterQuestion2.setChosenQuestion(selectedQuestion2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion3 = (SecurityQuestionsData.Question) parent.getItemAtPosition(position);
                adapterQuestion3.setChosenQuestion(selectedQuestion3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tapping anywhere in a question's container opens that question's spinner through
        // onClick.
        findViewById(R.id.question1_container).setOnClickListener(this);
        findViewById(R.id.question2_container).setOnClickListener(this);
        findViewById(R.id.question3_container).setOnClickListener(this);
        submitChangesButton.setOnClickListener(this);

        if (savedInstanceState != null) {
            // Restore selected questions on activity recreation
            selectedQuestion1 = (SecurityQuestionsData.Question) savedInstanceState.getSerializable("security_question1");
            selectedQuestion2 = (SecurityQuestionsData.Question) savedInstanceState.getSerializable("security_question2");
            selectedQuestion3 = (SecurityQuestionsData.Question) savedInstanceState.getSerializable("security_question3");
        }

        // Security Questions verification
        SecurityQuestionsData questionsData = (SecurityQuestionsData) getIntent().getSerializableExtra("security_questions_data");

        if (questionsData != null) {
            //we have the questions data
            populateSpinners(questionsData);
            // This is the only place the flag becomes true. After a server fetch it stays false.
            returnToMainMenu = true;
        } else {
            //we don't have the questions data, fetching them from the server
            com.milelor.athmovil.android.b2.SecurityQuestionsManager.getInstance().getSecurityQuestion(this, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keep the selected questions when the activity is recreated
        outState.putSerializable("security_question1", selectedQuestion1);
        outState.putSerializable("security_question2", selectedQuestion2);
        outState.putSerializable("security_question3", selectedQuestion3);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.question1_container) {
            // performClick on a Spinner opens its dropdown, so a tap on the container acts like a
            // tap on the spinner.
            spinnerQuestion1.performClick();
        } else if (view.getId() == R.id.question2_container) {
            spinnerQuestion2.performClick();
        } else if (view.getId() == R.id.question3_container) {
            spinnerQuestion3.performClick();
        } else if (view.getId() == R.id.btn_submit_questions) {
            // All three answers share one message, so the user sees the same prompt whichever
            // answer is empty.
            ArrayList errors = new ArrayList<>();
            errors.add(new Pair<>(editTextAnswer1, R.string.answer_all_security_questions));
            errors.add(new Pair<>(editTextAnswer2, R.string.answer_all_security_questions));
            errors.add(new Pair<>(editTextAnswer3, R.string.answer_all_security_questions));

            // When any selected question is null, the && stops before checkFields, so the tap
            // neither validates the answers nor shows a dialog.
            if (selectedQuestion1 != null && selectedQuestion2 != null && selectedQuestion3 != null
                    && FieldValidator.checkFields(this, AthMovilConstants.AlertDialogId.ERROR, errors, false)) {
                // Only the question ids and the raw answer text are sent. This activity is passed
                // as the listener that receives the outcome.
                com.milelor.athmovil.android.b2.SecurityQuestionsManager.getInstance().submitSecurityQuestions(
                        this,
                        selectedQuestion1.getQuestionId(),
                        selectedQuestion2.getQuestionId(),
                        selectedQuestion3.getQuestionId(),
                        editTextAnswer1.getText().toString(),
                        editTextAnswer2.getText().toString(),
                        editTextAnswer3.getText().toString(),
                        this
                );
            }
        }
    }

    @Override
    public void onPositiveClick(DialogFragment dialog, AthMovilConstants.AlertDialogId type, Bundle bundle) {
        switch (type) {
            case SECURITY_QUESTIONS_UPDATED:
                // The flag comes from the bundle built in showSuccessAlert. True asks the manager
                // for the main menu with this activity as listener. False closes the dialog and
                // goes back, which is an ordinary back because returnToMainMenu is false in that
                // case.
                if (bundle.getBoolean("security_questions_updated_login")) {
                    com.milelor.athmovil.android.b2.SecurityQuestionsManager.getInstance().getMainMenu(this, this);
                } else {
                    dialog.dismiss();
                    onBackPressed();
                }
                break;
            default:
                // Dialog types not handled here go to AthBaseActivity's handler.
                super.onPositiveClick(dialog, type, bundle);
                break;
        }
    }

    @Override
    public void showSuccessAlert(String title, String message, AthMovilConstants.AlertDialogId type) {
        Bundle bundle = new Bundle();
        // Copies returnToMainMenu into the dialog's bundle so that onPositiveClick can branch on
        // it after the user taps OK.
        bundle.putBoolean("security_questions_updated_login", returnToMainMenu);
        AlertDialogFragment.show(
                this,
                title,
                message,
                getString(R.string.ok),
                null,
                type,
                bundle
        );
    }

    @Override
    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId type) {
        AthMovilUtils.vibrateDevice(this, 500);
        AthMovilConstants.AlertDialogId finalType = type;

        // The message is compared, ignoring case, with three localized strings. If it matches the
        // system-error, service-unavailable or session-expired text, the dialog id becomes LOGOUT
        // whatever type was passed in. Any other message keeps the given type.
        if (message.equalsIgnoreCase(getString(R.string.there_was_an_error_in_the_system))
                || message.equalsIgnoreCase(getString(R.string.service_not_available)) ||
                message.equalsIgnoreCase(getString(R.string.session_expired_alert_message))) {
            finalType = AthMovilConstants.AlertDialogId.LOGOUT;
        }
        AlertDialogFragment.show(
                this,
                title,
                message,
                getString(R.string.ok),
                null,
                finalType,
                null
        );
    }

    @Override
    public void goToDashboard() {
        // Opens the dashboard and finishes this screen, so back from the dashboard does not return
        // here.
        startActivity(new Intent(EditSecurityQuestions.this, DashboardNavigationActivity.class));
        this.finish();
    }

    /**
     * Sets the lists of available questions to the spinners
     *
     * @param questionsData question lists
     */
    public void onQuestionReceived(SecurityQuestionsData questionsData) {
        populateSpinners(questionsData);
    }


    /**
     * Builds one adapter per question list. Each adapter gets the previously chosen question,
     * restored or null, before it is attached, and its field is set before setAdapter so the
     * selection listener can use it.
     */
    private void populateSpinners(SecurityQuestionsData questionsData) {
        adapterQuestion1 = new SecurityQuestionAdapter(this, R.layout.spinner_item_question, questionsData.getQuestions1());
        adapterQuestion1.setChosenQuestion(selectedQuestion1);
        spinnerQuestion1.setAdapter(adapterQuestion1);

        adapterQuestion2 = new SecurityQuestionAdapter(this, R.layout.spinner_item_question, questionsData.getQuestions2());
        adapterQuestion2.setChosenQuestion(selectedQuestion2);
        spinnerQuestion2.setAdapter(adapterQuestion2);

        adapterQuestion3 = new SecurityQuestionAdapter(this, R.layout.spinner_item_question, questionsData.getQuestions3());
        adapterQuestion3.setChosenQuestion(selectedQuestion3);
        spinnerQuestion3.setAdapter(adapterQuestion3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view each time the activity resumes, not only when it is first created.
        Tracking.addScreenTracking(EditSecurityQuestions.this, Tracking.SETTINGS_CHANGE_QUESTIONS_SCREEN);
    }

}
