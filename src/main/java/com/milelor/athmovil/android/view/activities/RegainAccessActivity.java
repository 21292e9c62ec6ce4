/*
 * Drives account recovery across two pages, an identity form and a new-password form, with
 * verification-code bottom sheets between them. The next button checks a daily attempt limit kept
 * in preferences and then sends the form data for validation. A valid answer opens the email code
 * sheet, its result opens the phone code sheet, and the phone result advances to the password
 * page. Sending the password returns the username and password in the result Intent. Fragments
 * report input through onFragmentResult into one shared AccountCredentials. A loading state hides
 * the next button and blocks back while a request runs, and dynamic tokens are on between onCreate
 * and onDestroy.
 */
package com.milelor.athmovil.android.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.model.TokenManager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentNavigator;
import com.milelor.athmovil.android.databinding.FragmentContainerBinding;
import com.milelor.athmovil.android.model.responses.UserSessionResponse;
import com.milelor.athmovil.android.objects.AccountCredentials;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.view.fragments.RegainAccessNewPasswordFragment;
import com.milelor.athmovil.android.view.fragments.RegainAccessVerificationCodeFragment;
import com.milelor.athmovil.android.view.fragments.RegainAccessInitialFragment;
import com.milelor.athmovil.android.viewModels.AccountRecoveryViewModel;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

@Instrumented
public class RegainAccessActivity extends AthBaseActivity implements FragmentListener {

    /**
     * Shared by both bottom-sheet launches and showNextStep. Its "regainAccessInfo" entry is
     * overwritten each time, and the same instance is passed on as fragment arguments or to the
     * navigator.
     */
    private final Bundle bundleData = new Bundle();
    private FragmentContainerBinding binding;
    /**
     * Accumulates phone, email, card, verification code, password and the no-cards flag across
     * steps. Each request sends its current state.
     */
    private final AccountCredentials regainAccessInfo = new AccountCredentials();
    private final RegainAccessInitialFragment regainAccessInitialFragment = new RegainAccessInitialFragment();
    private final RegainAccessNewPasswordFragment regainAccessNewPasswordFragment = new RegainAccessNewPasswordFragment();
    /**
     * Array order fixes the navigator positions: 0 is the identity form and 1 the password form,
     * as used by the next-button and progress switches.
     */
    private final Fragment[] fragmentList = {regainAccessInitialFragment, regainAccessNewPasswordFragment};
    private AccountRecoveryViewModel viewModel;
    /**
     * Back closes the activity only while this is true. showLoading clears it, while hideLoading
     * and fragments (through onFragmentBackPressed) set it.
     */
    private boolean isOnBackPressedEnabled = true;
    /**
     * Passed to the chat bot when its icon is tapped. setProgression switches it when the password
     * page is shown.
     */
    private String screenName = "regain_access_form_screen";
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {
            regainAccessActivityOnBackPressed();
        }
    };
    private final int selectedTheme = AthMovilUtils.getPrefsInt(
            "selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    private FragmentNavigator fragmentAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppSettingHighContrast);
        }
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Turned off again in onDestroy.
        TokenManager.INSTANCE.setUseDynamicToken(true);

        viewModel = new ViewModelProvider(this).get(AccountRecoveryViewModel.class);
        viewModel.updateServerDate();
        binding = FragmentContainerBinding.inflate(getLayoutInflater());
        // On Android 14 (API 34) and later, the root fits system windows so content stays clear of
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }
        setContentView(binding.getRoot());

        fragmentAdapter = new FragmentNavigator(
                getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(fragmentList)),
                R.id.flFragmentContainer,
                null);
        // The next button starts disabled. Fragments enable it through enable_next_button in their
        // results.
        binding.llFragmentContainerControls.setVisibility(View.VISIBLE);
        enableFab(false);
        setProgression();

        // Position 0 clears the no-cards flag for the with-card request and validates only when an
        // attempt is still available. Position 1 sends the new password.
        binding.fabFragmentContainerNext.setOnClickListener(v -> {
            switch (fragmentAdapter.getCurrentFragmentPosition()) {
                case 0:
                    regainAccessInitialFragment.disableNoCardOption();
                    regainAccessInfo.setNoCards(false);
                    if (checkRegainAccessAttempts()) {
                        validateUserInfo();
                    }
                    break;
                case 1:
                    sendPassword();
                    break;
                default:
                    break;
            }
        });

        addChatBot();
    }

    /**
     * Shows or hides the chat bot button and opens the chat bot when it is tapped.
     */
    private void addChatBot() {
        // Shown only when the enable_chat_bot_flow_regain_access preference is true. An absent
        // preference means hidden.
        if (!AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_regain_access", false)) {
            binding.ivChatBot.setVisibility(View.GONE);
        } else {
            binding.ivChatBot.setVisibility(View.VISIBLE);
        }

        // screenName is read at tap time, so the chat bot gets the name of the current page.
        binding.ivChatBot.setOnClickListener(view ->
                startActivity(new Intent(this, ChatBotActivity.class)
                        .putExtra("screenName", screenName))
        );
    }

    private void sendPassword() {
        showLoading();

        // Loading stays shown until the callback. Failure paths hide it, while session expiry and
        // success finish the activity instead.
        viewModel.postPassword(regainAccessInfo, (response, error) -> {
            if (error != null) {
                // A session-expired error closes the flow. Other errors show their message on the
                // password page and leave it open.
                if (!TextUtils.isEmpty(error.getName()) && error.getName().equals("network.error.session.expired")) {
                    finish();
                } else {
                    regainAccessNewPasswordFragment.setPasswordError(getString(error.getMessageId()));
                    hideLoading();
                }
            } else if (response instanceof UserSessionResponse && ((UserSessionResponse) response).isValid()) {
                final UserSessionResponse sessionResponse = (UserSessionResponse) response;
                final Intent auth = new Intent();
                auth.putExtra("username", sessionResponse.getUsername());
                auth.putExtra("password", regainAccessInfo.getPassword());
                // The username from the response and the new password are returned as extras, with
                // RESULT_CANCELED as the result code.
                setResult(Activity.RESULT_CANCELED, auth);
                finish();
            } else {
                hideLoading();
                AlertDialogFragment.show(this, getString(R.string.service_not_available_error_title),
                        getString(R.string.message_operation_unsuccessful_error),
                        getString(R.string.ok_alert_dialog),
                        null,
                        AthMovilConstants.AlertDialogId.ERROR,
                        null);
            }
        });
    }


    private void validateUserInfo() {
        showLoading();

        viewModel.postUserInformation(regainAccessInfo, (response, error) -> {

            if (error != null) {
                // A certificate pinning failure opens the update screen (MaintenanceActivity). Every other error
                // shows the invalid-user alert.
                if (!TextUtils.isEmpty(error.getName()) && error.getName().equalsIgnoreCase("network.error.certificate.pinning.failure")) {
                    startActivity(new Intent(this, MaintenanceActivity.class));
                } else {
                    showErrorAlert(getString(R.string.user_invalid_error_title), getString(R.string.user_invalid_error));
                }
                hideLoading();
            } else if (response instanceof UserSessionResponse) {
                // A valid user disables the next button again and opens the email code sheet with
                // no delay.
                if (((UserSessionResponse) response).isValid()) {
                    enableFab(false);
                    setProgression();
                    hideLoading();
                    showValidationCodeBottomSheet(regainAccessInfo, true);
                } else {
                    hideLoading();
                    showErrorAlert(getString(R.string.user_invalid_error_title), getString(R.string.user_invalid_error));
                }
            } else {
                // Reached when there is no error but the response is not a UserSessionResponse.
                hideLoading();
                regainAccessInitialFragment.enableNoCardOption();
                showErrorAlert(getString(R.string.service_not_available_error_title),
                        getString(R.string.message_operation_unsuccessful_error));
            }
        });
    }

    /**
     * Every alert shown through here also re-enables the no-card option on the identity form.
     */
    private void showErrorAlert(final String title, final String message) {
        AlertDialogFragment.show(this, title, message, getString(R.string.ok_alert_dialog), null, AthMovilConstants.AlertDialogId.ERROR, null);
        regainAccessInitialFragment.enableNoCardOption();
    }

    private void enableFab(final boolean enable) {
        binding.fabFragmentContainerNext.setEnabled(enable);
    }

    /**
     * Hiding the button and blocking back stops a second request or leaving mid-request.
     * hideLoading restores both.
     */
    private void showLoading() {
        binding.fabFragmentContainerNext.setVisibility(View.GONE);
        binding.rlFragmentContainerLoading.setVisibility(View.VISIBLE);
        isOnBackPressedEnabled = false;
    }

    private void hideLoading() {
        binding.fabFragmentContainerNext.setVisibility(View.VISIBLE);
        binding.rlFragmentContainerLoading.setVisibility(View.GONE);
        isOnBackPressedEnabled = true;
    }

    /**
     * Position 0 shows 33% and position 1 shows 100%, and other positions leave the bar unchanged.
     * Runs from onCreate, onResume, after validation and after advancing.
     */
    private void setProgression() {

        switch (fragmentAdapter.getCurrentFragmentPosition()) {
            case 0:
                binding.pbFragmentContainer.setProgress(33);
                break;
            case 1:
                binding.pbFragmentContainer.setProgress(100);
                screenName = "regain_access_credentials_screen";
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentBackPressed(final boolean enableSystemBack) {
        isOnBackPressedEnabled = enableSystemBack;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dynamic tokens are switched off after the base teardown.
        TokenManager.INSTANCE.setUseDynamicToken(false);
    }

    @Override
    public void onFragmentResult(final AthMovilConstants.FragmentRequestCode requestCode, final Bundle data) {
        // These defaults apply when data is null, so the credential setters below then store empty
        // strings.
        String phone = "";
        String email = "";
        String card = "";
        String password = "";
        String verificationCode = "";
        if (data != null) {
            phone = data.getString("phone","");
            // Email is lower-cased before it is stored.
            email = AthMovilUtils.convertToLowerCase(data.getString("email",""));
            card = data.getString("card", "");
            password = data.getString("password", "");
            verificationCode = data.getString("verification_code", "");
            // A Bundle without enable_next_button disables the button, because getBoolean defaults
            // to false.
            enableFab(data.getBoolean("enable_next_button"));
        }

        switch (requestCode) {
            case REGAIN_ACCESS_INITIAL:
                regainAccessInfo.setPhoneNumber(phone);
                regainAccessInfo.setEmail(email);
                regainAccessInfo.setCardNumber(card);
                break;
            // Stores the same fields as the identity case, then asks for confirmation. The answer
            // is handled in onPositiveClick and onNegativeClick.
            case REGAIN_ACCESS_NO_CARDS:
                regainAccessInfo.setPhoneNumber(phone);
                regainAccessInfo.setEmail(email);
                regainAccessInfo.setCardNumber(card);
                AlertDialogFragment.show(this, getString(R.string.recovery_password_no_card_title),
                        getString(R.string.recovery_password_no_card_message),
                        getString(R.string.no_recovery_acc_alert_dialog),
                        getString(R.string.yes_continue),
                        AthMovilConstants.AlertDialogId.NO_CARDS_CONFIRMATION, null);
                break;
            case VERIFICATION_CODE_PHONE:
                // Disables next while moving to the password page, then stores the code and
                // advances.
                enableFab(false);
                regainAccessInfo.setVerificationCode(verificationCode);
                showNextStep();
                break;
            case NEW_PASSWORD:
                // The password is only stored here. It is sent when next is pressed on position 1.
                regainAccessInfo.setPassword(password);
                break;
            case VERIFICATION_CODE_EMAIL:
                // The email sheet's result opens the phone sheet, which appears after 600 ms.
                showValidationCodeBottomSheet(regainAccessInfo, false);
                break;
            case NOT_AUTHORIZED_EXCEPTION_CODE:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the {@link RegainAccessVerificationCodeFragment} to validate the email or phone used.
     *
     * @param regainAccessData The object containing the user data information.
     * @param isEmailFlow      The boolean identifying the email validation flow.
     */
    private void showValidationCodeBottomSheet(final AccountCredentials regainAccessData, final boolean isEmailFlow) {
        // Example: the email flow (true) posts the sheet with a 0 ms delay, and the phone flow
        // with 600 ms. The bundle is written inside the runnable, so it holds the credentials as
        // they are when the runnable runs.
        final long delay = isEmailFlow ? 0 : 600;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            final Gson gson = new Gson();
            bundleData.putString("regainAccessInfo", gson.toJson(regainAccessData));
            bundleData.putBoolean("is_email_verification_key", isEmailFlow);
            final RegainAccessVerificationCodeFragment fragment = new RegainAccessVerificationCodeFragment();
            fragment.setArguments(bundleData);
            fragment.show(getSupportFragmentManager(), "VALIDATE_CODE");
        }, delay);
        // Runs 2000 ms after the call, apart from the sheet, and re-enables the no-card option and
        // the next button.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            regainAccessInitialFragment.enableNoCardOption();
            enableFab(true);
        }, 2000);
    }

    private void showNextStep() {
        final Gson gson = new Gson();
        // Serialized at call time. After 600 ms the navigator moves to position 1, and
        // setProgression sets 100% and the credentials screen name.
        bundleData.putString("regainAccessInfo", gson.toJson(regainAccessInfo));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            fragmentAdapter.showNextFragment(bundleData);
            setProgression();
        }, 600);
    }

    @Override
    public void onNegativeClick(final DialogFragment dialog, final AthMovilConstants.AlertDialogId id, final Bundle params) {
        // Declining the no-cards alert only restores the no-card option.
        if (id == AthMovilConstants.AlertDialogId.NO_CARDS_CONFIRMATION) {
            regainAccessInitialFragment.enableNoCardOption();
        }
        super.onNegativeClick(dialog, id, params);
    }

    @Override
    public void onPositiveClick(final DialogFragment dialog, final AthMovilConstants.AlertDialogId id, final Bundle params) {
        if (id == AthMovilConstants.AlertDialogId.NO_CARDS_CONFIRMATION) {
            // Confirming marks the request as having no cards and runs the same attempt check and
            // validation as the next button.
            regainAccessInfo.setNoCards(true);
            if (checkRegainAccessAttempts()) {
                validateUserInfo();
            }
        }
        super.onPositiveClick(dialog, id, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the progress bar and screen name for the current position.
        setProgression();
    }

    /**
     * Resets the local daily attempts counter when the stored attempts date differs from the
     * last request date.
     */
    private void checkIfNecessaryResetDailyAttempts() {
        // Example: with the stored date empty and last request D1, D1 is saved and the counter is
        // kept. With stored D1 and last request D2, D2 is saved and the counter is set to 0.
        String date = AthMovilUtils.getPrefsString("regain_access_daily_attempts_date", this);
        final String responseDate = AthMovilUtils.getPrefsString("last_request_date", this);

        if (TextUtils.isEmpty(date)) {
            AthMovilUtils.setPrefsString("regain_access_daily_attempts_date", responseDate, this);
            date = responseDate;
        }
        if (!date.equals(responseDate)) {
            AthMovilUtils.setPrefsString("regain_access_daily_attempts_date", responseDate, this);
            AthMovilUtils.setPrefsInt("regain_access_local_daily_attempts", 0, this);
        }
    }

    private boolean checkRegainAccessAttempts() {
        checkIfNecessaryResetDailyAttempts();
        // The limit defaults to 3 when the regain_access_daily_attempts preference is absent.
        final int localAttempts = AthMovilUtils.getPrefsInt("regain_access_local_daily_attempts", 0);
        final int maxAttempts = AthMovilUtils.getPrefsInt("regain_access_daily_attempts", 3);

        // Example with limit 3: counts 0, 1 and 2 pass and are stored as 1, 2 and 3. At 3 the lock
        // alert is shown and no request is sent. The counter rises before the request, so failed
        // requests also use up an attempt.
        if (localAttempts < maxAttempts) {
            AthMovilUtils.setPrefsInt("regain_access_local_daily_attempts", localAttempts + 1, AppManager.getApplicationInstance());
            return true;
        } else {
            AlertDialogFragment.show(this, getString(R.string.account_lock_title), getString(R.string.account_lock_message),
                    getString(R.string.ok_alert_dialog), null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
            return false;
        }
    }

    public void regainAccessActivityOnBackPressed() {
        // Back never steps between pages; it closes the activity. It is ignored while loading or
        // when a fragment has disabled it.
        if (isOnBackPressedEnabled) {
            finish();
        }
    }

}
