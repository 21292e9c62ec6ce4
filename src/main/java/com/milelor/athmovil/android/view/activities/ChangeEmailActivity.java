/*
 * Lets the signed-in user replace their account email and confirm it with a code. The field is
 * prefilled from the current user, and the next button enables only for a well-formed address that
 * differs from it. Pressing next sends the address through the view model. Its observed result
 * either opens a verification bottom sheet, logs out, or is mapped by error name onto inline
 * errors and alerts with a chosen dialog action. The sheet reports back through onFragmentResult,
 * which either stores the new email and finishes, or reopens the sheet for phone verification.
 */
package com.milelor.athmovil.android.view.activities;

import app.model.ChangeEmailResponseMSData;
import app.remote.EmailVerificationRepository;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ViewModelFactoryKt;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.databinding.ChangeEmailLayoutBinding;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.view.fragments.ChangeEmailVerificationFragment;
import com.milelor.athmovil.android.viewModels.ChangeEmailActivityMSViewModel;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.CloudApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class ChangeEmailActivity extends AthBaseActivity implements FragmentListener {

    private ChangeEmailLayoutBinding binding;
    private String currentEmail;
    private String newEmail;
    private String customerId;
    /**
     * Turned on once the sheet asks for phone verification; it switches the sheet's phone argument
     * and tag.
     */
    private Boolean phoneVerification = false;
    /**
     * Email waiting for a sheet that could not be shown because state was already saved; onResume
     * replays it and clears it.
     */
    private String pendingSheetEmail;
    private final int selectedTheme = AthMovilUtils.getPrefsInt(
            "selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal()
    );

    /**
     * Created in setupNewViewModel through a factory, since its constructor needs the email
     * verification repository.
     */
    public ChangeEmailActivityMSViewModel msViewModel;


    /**
     * Stores the typed address in newEmail before the request, because onFragmentResult later
     * saves this value. The response arrives through the observer set in setChangeEmailObserver.
     */
    private void changeEmailMS (){
        showFabLoading(true);
        newEmail = Objects.requireNonNull(binding.etChangeEmail.getText()).toString();
        msViewModel.modifyEmail(newEmail);
    }

    private void enableFabNext(boolean enabled) {
        binding.fabChangeEmailNext.setEnabled(enabled);
    }

    private void setChangeEmailObserver(){
        // Both branches hide the loader first. Data that is null or not valid logs the user out,
        // while a valid response opens the code sheet with the email the server returned. An error
        // result without an error object gets the generic alert.
        msViewModel.getModifyEmailObserver().observe(this, result -> {
            if (result instanceof ApiResult.DataResult) {
                showFabLoading(false);
                if (result.getData() != null && result.getData().isValid()) {
                    showValidationCodeBottomSheet(result.getData().getEmail());
                } else {
                    AppManager.appLogout(this);
                }
            } else if (result instanceof ApiResult.ErrorResult) {
                showFabLoading(false);
                if (((ApiResult.ErrorResult<ChangeEmailResponseMSData>) result).getError() == null) {
                    showErrorAlert(new ErrorObject(-1, -1), null);
                } else {
                    validateError(result.getError());
                }
            }
        });
    }

    /**
     * The user, their email and their customer id must all be present, or the user is logged out.
     * customerId is later passed to the code sheet.
     */
    private void setCurrentEmail() {
        if (AppManager.getApplicationInstance().getUser() != null
                && AppManager.getApplicationInstance().getUser().getCustomerEmail() != null
                && AppManager.getApplicationInstance().getUser().getCustomerID() != null) {
            currentEmail = AppManager.getApplicationInstance().getUser().getCustomerEmail();
            // This setText runs before onCreate adds the text watcher, so the prefilled email does
            // not trigger the enable check.
            binding.etChangeEmail.setText(currentEmail);
            customerId = AppManager.getApplicationInstance().getUser().getCustomerID();
        } else {
            AppManager.appLogout(this);
        }
    }

    private void setFocusChangeListener() {
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            // Losing focus hides the keyboard; showValidationCodeBottomSheet relies on this when
            // it moves focus to the main layout.
            if (!hasFocus) {
                AthMovilUtils.hideSoftKeyboard(this, v);
            }
        };
        binding.etChangeEmail.setOnFocusChangeListener(focusChangeListener);
    }

    private void setTextChangeListener() {
        binding.etChangeEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean sameEmail = currentEmail.equalsIgnoreCase(s.toString());
                enableFabNext(AthMovilUtils.isEmailValid(s.toString(),
                        "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+") && !sameEmail);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setUpClickListeners(){
        binding.ivChangeEmailExit.setOnClickListener(v -> finish());
    }

    private void setupNewViewModel(){
        // The repository wraps a CloudApi client from the shared provider. The factory lambda
        // hands it to the view model, because the default ViewModelProvider factory only builds
        // view models with no-argument constructors.
        EmailVerificationRepository repository =
                new EmailVerificationRepository(ApiClientProvider.getCloudApiClient().create(CloudApi.class));
        ViewModelProvider.Factory emailVerificationFactory =
                ViewModelFactoryKt.viewModelFactory(() -> new ChangeEmailActivityMSViewModel(repository));
        msViewModel = new ViewModelProvider(this, emailVerificationFactory).get(ChangeEmailActivityMSViewModel.class);
        setChangeEmailObserver();
        binding.fabChangeEmailNext.setOnClickListener(view -> {
            changeEmailMS();
        });
    }

    private void showErrorAlert(ErrorObject error, AthMovilConstants.AlertDialogId idErrorAction) {
        String errorTitle = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.error_title_generic);
        String errorMessage = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message_generic);
        // A null dialog id defaults to ERROR, but messages pcus_0083, pcus_0088 and pcus_0002
        // always force LOGOUT, overriding whatever id was passed.
        idErrorAction = idErrorAction == null ? AthMovilConstants.AlertDialogId.ERROR : idErrorAction;
        if (error.getMessageId() == R.string.pcus_0083 ||
                error.getMessageId() == R.string.pcus_0088 ||
                error.getMessageId() == R.string.pcus_0002) {
            idErrorAction = AthMovilConstants.AlertDialogId.LOGOUT;
        }
        AlertDialogFragment.show(this, errorTitle,
                errorMessage,
                getString(R.string.ok), null, idErrorAction, null);
    }

    private void showFabLoading(boolean show) {
        binding.fabChangeEmailLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        // The spinner and the next button swap places, so the button can't be pressed while a
        // request runs.
        binding.fabChangeEmailNext.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * Moving focus off the field hides the keyboard through the focus listener, and the sheet
     * appears 400 ms later. If the activity state is saved by then, showing a dialog fragment
     * would throw, so the email is parked in pendingSheetEmail for onResume.
     */
    private void showValidationCodeBottomSheet(String email) {
        binding.rlChangeEmailMain.requestFocus();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getSupportFragmentManager().isStateSaved()) {
                pendingSheetEmail = email;
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("customerId", customerId);
            bundle.putBoolean("phone", phoneVerification);
            ChangeEmailVerificationFragment codeBottomSheet = new ChangeEmailVerificationFragment();
            codeBottomSheet.setArguments(bundle);
            // The phone flag goes into both the arguments and the tag, so the same fragment serves
            // the email step and the phone step.
            codeBottomSheet.show(getSupportFragmentManager(), phoneVerification ? "VALIDATE_PHONE" : "VALIDATE_EMAIL");
        }, 400);
    }

    /**
     * Message pcus_0025 becomes a connectivity alert. Errors with a name are mapped by name in
     * validateErrorPartTwo, and unnamed ones are shown as they are.
     */
    private void validateError(ErrorObject error) {
        if (error.getMessageId() == R.string.pcus_0025) {
            showErrorAlert(new ErrorObject(R.string.connectivity, R.string.error_message_generic), null);
        } else if (!TextUtils.isEmpty(error.getName())) {
            validateErrorPartTwo(error);
        } else {
            showErrorAlert(error, null);
        }
    }

    /**
     * PCUS_0037 and PCUS_0003 appear inline under the field instead of in a dialog.
     * Feature-disabled names get a fixed alert using ERROR_BACK, PCUS_0065 and PCUS_0064 use
     * LOGOUT, and PCUS_0076 uses ERROR_BACK. The rest use the default ERROR, still subject to the
     * forced logout in showErrorAlert. Names compare ignoring case.
     */
    private void validateErrorPartTwo(ErrorObject error) {
        if (error.getName().equalsIgnoreCase("PCUS_0037") || error.getName().equalsIgnoreCase("PCUS_0003")) {
            binding.tilChangeEmail.setError(getString(error.getMessageId()));
        } else if (validateFeatureDisabledError(error)) {
            showErrorAlert(new ErrorObject(R.string.feature_disabled, R.string.feature_disabled_message), AthMovilConstants.AlertDialogId.ERROR_BACK);
        } else if (error.getName().equalsIgnoreCase("PCUS_0065") || error.getName().equalsIgnoreCase("PCUS_0064")) {
            showErrorAlert(error, AthMovilConstants.AlertDialogId.LOGOUT);
        } else if (error.getName().equalsIgnoreCase("PCUS_0076")) {
            showErrorAlert(error, AthMovilConstants.AlertDialogId.ERROR_BACK);
        } else {
            showErrorAlert(error, null);
        }
    }

    private Boolean validateFeatureDisabledError(ErrorObject error) {
        return error.getName().equalsIgnoreCase("PCUS_0057") || error.getName().equalsIgnoreCase("PCUS_0006");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the high-contrast style applies when
        // the layout is inflated.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()){
            setTheme(R.style.AppThemeHighContrast);
        }
        super.onCreate(savedInstanceState);
        binding = ChangeEmailLayoutBinding.inflate(getLayoutInflater());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }
        setContentView(binding.getRoot());
        setupNewViewModel();

        // Next starts disabled because the prefilled email equals the current one; it only enables
        // after the user edits the field.
        enableFabNext(false);
        setCurrentEmail();
        setFocusChangeListener();
        setTextChangeListener();
        setUpClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking("ChangeEmailActivity", "settings_change_email_screen");
        // After 400 ms the field is focused, the keyboard is shown and the cursor is moved to the
        // end of the prefilled text.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            binding.etChangeEmail.requestFocus();
            AthMovilUtils.showSoftKeyboard(this, binding.etChangeEmail);
            binding.etChangeEmail.setSelection(binding.etChangeEmail.length());
        }, 400);
        // A sheet deferred by showValidationCodeBottomSheet is retried. The field is cleared
        // first, so a second deferral can park the email again.
        if (pendingSheetEmail != null) {
            String email = pendingSheetEmail;
            pendingSheetEmail = null;
            showValidationCodeBottomSheet(email);
        }
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode code, Bundle result) {
        // Email code confirmed: the new address goes to the in-memory user and to both stored
        // username keys, then the screen closes.
        if (code.equals(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE)) {
            AppManager.getApplicationInstance().getUser().setCustomerEmail(newEmail);
            AthMovilUtils.setPrefsString("username", newEmail, this);
            AthMovilUtils.setPrefsString("pinUsername", newEmail, this);
            finish();
        } else if (code.equals(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_PHONE)) {
            // Phone step requested: the flag switches the next sheet to phone mode, and newEmail
            // is reread from the field before the sheet reopens after 400 ms.
            phoneVerification = true;
            newEmail = Objects.requireNonNull(binding.etChangeEmail.getText()).toString();
            new Handler(Looper.getMainLooper()).postDelayed(() -> showValidationCodeBottomSheet(newEmail), 400);
        }
    }

    @Override
    public void onFragmentBackPressed(boolean isBackPressed) {

    }
}
