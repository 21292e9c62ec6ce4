/*
 * Bottom sheet where the user types a six-digit code to confirm an email change: either the code
 * sent to the email or a two-factor code sent to the phone, chosen by the "phone" argument. It
 * reuses the host ChangeEmailActivity's view model: onViewCreated, invoked by hand from
 * onCreateView, registers observers for both verify results and wires the next and resend buttons
 * to the matching endpoint. A valid result shows a check icon and tells the host through
 * FragmentListener one second later. Errors are sorted by message id and then by name code into
 * inline errors, alerts, or a hand-off back to the host; a host that does not implement
 * FragmentListener fails at attach.
 */
package com.milelor.athmovil.android.view.fragments;

import app.model.ChangeEmailResponseMSData;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.databinding.VerificationCodeBinding3;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.view.activities.ChangeEmailActivity;
import com.milelor.athmovil.android.viewModels.ChangeEmailActivityMSViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;

@Instrumented
public class ChangeEmailVerificationFragment extends BottomSheetDialogFragment {

    private VerificationCodeBinding3 binding;
    /**
     * Lowercased address from the "email" argument, sent with every verify and resend call.
     */
    private String email;
    /**
     * Taken from the "phone" argument; true selects the two-factor endpoints and the phone
     * description text.
     */
    private Boolean phoneVerification;
    /**
     * Host activity cast in onAttach; it receives VERIFICATION_CODE on success and
     * VERIFICATION_CODE_PHONE for the name code PCUS_0077.
     */
    private FragmentListener fragmentResultListener;
    /**
     * Once a resend succeeds this is true and enableVerificationCodeResendOption stops touching
     * the resend button.
     */
    private boolean hasResendVerificationCode;

    private void enableFabNext(boolean enable) {
        binding.ivVerificationCodeNext.setEnabled(enable);
    }

    /**
     * Example: after a successful resend the flag is true, so the showFabLoading(false) that
     * follows skips this and the button stays disabled as showFabLoading(true) left it, for the
     * rest of this fragment's life.
     */
    private void enableVerificationCodeResendOption(boolean enable) {

        if (!hasResendVerificationCode) {
            binding.btnResendVerificationCode.setEnabled(enable);
        }
    }

    private Context getCurrentContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return AppManager.getApplicationInstance();
    }

    private void resendTwoFactorVerificationCodeMS(ChangeEmailActivityMSViewModel vm) {

        // Clearing the value first keeps a result from an earlier request from being read as this
        // one; a null delivered to the new observer matches neither result type and only resets
        // loading before it is shown again below.
        vm.getResendValidationCodeTwoFactorObserver().setValue(null);

        vm.getResendValidationCodeTwoFactorObserver().observe(this, apiResult -> {
            if(apiResult instanceof ApiResult.DataResult) {

                // Two-factor resend reports success as the string "OK"; other data, an error
                // result or null leaves the flag unchanged but still ends loading.
                if(apiResult.getData() != null && ((String) apiResult.getData()).equals("OK")) {
                    hasResendVerificationCode = true;
                }
            }
            showFabLoading(false);
        });

        showFabLoading(true);
        vm.resendTwoFactorValidationCode(email);

    }

    private void resendVerificationCodeMS(ChangeEmailActivityMSViewModel vm) {

        vm.getResendValidationCodeObserver().setValue(null);

        vm.getResendValidationCodeObserver().observe(this, apiResult -> {
            if(apiResult instanceof ApiResult.DataResult) {

                if (apiResult.getData() != null) {
                    ChangeEmailResponseMSData changeEmailResponseMSData = (ChangeEmailResponseMSData) apiResult.getData();

                    // Email resend success is the isValid flag of the response data instead, which
                    // can also set the flag back to false.
                    hasResendVerificationCode = changeEmailResponseMSData.isValid();
                }
            }
            showFabLoading(false);
        });

        showFabLoading(true);
        vm.resendValidationCode(email);
    }

    private void sendVerificationCodeMS(ChangeEmailActivityMSViewModel vm) {

        showFabLoading(true);

        // requireNonNull throws if the field has no text object; the six-character check in the
        // text watcher is what enables this button.
        String validationCode = Objects.requireNonNull(binding.etVerificationCode.getText()).toString();

        // The result is handled by the observer registered in setupNewViewModel for the chosen
        // endpoint, not here, and that observer also ends the loading state.
        if (phoneVerification) {
            vm.sendTwoFactorValidationCode(email, validationCode);
        } else {
            vm.sendValidationCode(email, validationCode);
        }
    }

    private void setChangeEmailObserver(ChangeEmailActivityMSViewModel vm) {

        // Cleared before observing so a stale result from an earlier submission is not replayed as
        // a fresh one.
        vm.getValidationCodeObserver().setValue(null);
        vm.getValidationCodeObserver().observe(this, apiCode -> {
            // Error results go to validateError when an ErrorObject is present, otherwise to the
            // generic alert; loading ends in both cases so the code can be entered again.
            if (apiCode instanceof ApiResult.ErrorResult) {
                if (apiCode.getError() != null) {
                    validateError(apiCode.getError());
                } else {
                    showGenericErrorAlert();
                }
                showFabLoading(false);
            } else if (apiCode instanceof ApiResult.DataResult) {
                // Success needs non-null data with isValid true: the next button becomes a
                // disabled check icon and the host is notified 1000 ms later on the main thread.
                // Null or invalid data instead closes the sheet and shows the generic alert.
                if (apiCode.getData() != null && ((ChangeEmailResponseMSData)apiCode.getData()).isValid()) {
                    showFabFinished();
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE, null)
                            , 1000);
                } else {
                    showFabLoading(false);
                    dismiss();
                    showGenericErrorAlert();
                }
            }
        });
    }

    private void setChangeEmailTwoFactorObserver(ChangeEmailActivityMSViewModel vm) {

        vm.getValidationCodeTwoFactorObserver().setValue(null);
        vm.getValidationCodeTwoFactorObserver().observe(this, apiCode -> {
            if (apiCode instanceof ApiResult.ErrorResult) {
                if (apiCode.getError() != null) {
                    validateError(apiCode.getError());
                } else {
                    showGenericErrorAlert();
                }
                showFabLoading(false);
            } else if (apiCode instanceof ApiResult.DataResult) {
                // Same flow as the email observer, except that two-factor success is the data
                // string "OK".
                if (apiCode.getData() != null && ((String)apiCode.getData()).equals("OK")) {
                    showFabFinished();
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE, null)
                            , 1000);
                } else {
                    showFabLoading(false);
                    dismiss();
                    showGenericErrorAlert();
                }
            }
        });
    }

    private void setFocusChangeListener() {

        // Hides the keyboard whenever the code field loses focus; gaining focus does nothing here.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus) {
                AthMovilUtils.hideSoftKeyboard(getCurrentContext(), v);
            }
        };

        binding.etVerificationCode.setOnFocusChangeListener(focusChangeListener);
    }

    private void setTextChangeListener() {

        binding.etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Emptying the field also clears any inline error, such as the invalid-code
                // message set by validateError.
                if (charSequence.length() == 0) {
                    binding.ilVerificationCode.setError("");
                }

                // Next is enabled only at exactly six characters; five or seven both leave it
                // disabled.
                enableFabNext(charSequence.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Do nothing
            }
        });
    }

    private void setupNewViewModel() {

        FragmentActivity activity = getActivity();
        // Observers and button listeners are attached only when the host is a ChangeEmailActivity;
        // in any other activity next and resend get no click handlers.
        if (activity instanceof ChangeEmailActivity) {

            ChangeEmailActivityMSViewModel vm = ((ChangeEmailActivity) activity).msViewModel;

            // Both verify observers are registered in either mode.
            setChangeEmailObserver(vm);
            setChangeEmailTwoFactorObserver(vm);

            binding.ivVerificationCodeNext.setOnClickListener(v -> {
                sendVerificationCodeMS(vm);
            });

            // Resend follows the same phoneVerification switch as submit.
            binding.btnResendVerificationCode.setOnClickListener(v -> {
                if (phoneVerification) {
                    resendTwoFactorVerificationCodeMS(vm);
                } else {
                    resendVerificationCodeMS(vm);
                }
            });
        }
    }

    private void showErrorAlert(ErrorObject errorObject, AthMovilConstants.AlertDialogId alertDialogId) {

        if (getActivity() instanceof AthBaseActivity) {

            // An id of -1 means none was given: the title falls back to ATHM_000000_error and the
            // message to ATHM_000001_generalError.
            String title = errorObject.getTitleId() != -1 ? getString(errorObject.getTitleId()) : getString(R.string.ATHM_000000_error);
            String message = errorObject.getMessageId() != -1 ? getString(errorObject.getMessageId()) : getString(R.string.ATHM_000001_generalError);

            // A null dialog id defaults to ERROR, but the three message ids below replace any
            // given id, ERROR_BACK included, with LOGOUT.
            AthMovilConstants.AlertDialogId dialogId = (alertDialogId != null) ? alertDialogId : AthMovilConstants.AlertDialogId.ERROR;

            if (errorObject.getMessageId() == R.string.ATHM_002040_IdentifyWarning
                    || errorObject.getMessageId() == R.string.ATHM_002042_tokenDuplicatedError
                    || errorObject.getMessageId() == R.string.ATHM_000003_errorToken) {
                dialogId = AthMovilConstants.AlertDialogId.LOGOUT;
            }

            AlertDialogFragment.show((AthBaseActivity) getActivity()
                    , title
                    , message
                    , getString(R.string.ATHM_acept_button)
                    , null
                    , dialogId
                    , null);
        }
    }

    /**
     * Next is disabled and shows the check icon before loading ends, so the visible button stays
     * disabled; ending loading also re-enables resend unless a resend already succeeded.
     */
    private void showFabFinished() {
        binding.ivVerificationCodeNext.setEnabled(false);
        binding.ivVerificationCodeNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_fab_check, null));
        showFabLoading(false);
    }

    private void showFabLoading(boolean showFabLoading) {

        // Resend is disabled while loading, and the spinner and the next button are shown
        // alternately, never both at once.
        enableVerificationCodeResendOption(!showFabLoading);
        binding.rlVerificationCodeNextLoading.setVisibility(showFabLoading ? View.VISIBLE : View.GONE);
        binding.ivVerificationCodeNext.setVisibility(!showFabLoading ? View.VISIBLE : View.GONE);
    }

    private void showGenericErrorAlert() {
        // With -1 ids this gives an ERROR dialog with the default title and the general-error
        // message, since the LOGOUT override checks only three specific message ids.
        showErrorAlert(new ErrorObject(-1, -1), null);
    }

    private void validateError(ErrorObject errorObject) {

        // Checked in order: an expired code shows a LOGOUT alert, an invalid code becomes an
        // inline field error with no alert, and anything else is sorted by its name code, or shown
        // as it is when it has none.
        if (errorObject.getMessageId() == R.string.ATHM_002094_WarningCodeExpire) {
            showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.LOGOUT);
        } else if (errorObject.getMessageId() == R.string.ATHM_001736_InvalidCode) {
            binding.ilVerificationCode.setError(getString(errorObject.getMessageId()));
        } else {
            if (!TextUtils.isEmpty(errorObject.getName())) {
                validateErrorPartTwo(errorObject);
            } else {
                showErrorAlert(errorObject, null);
            }
        }
    }

    private void validateErrorPartTwo(ErrorObject errorObject) {

        // Name codes are compared ignoring case, so "pcus_0019" also matches and gives an alert
        // built from ATHM_000002_errorSSO and ATHM_000001_generalError instead of the server's
        // ids.
        if (errorObject.getName().equalsIgnoreCase("PCUS_0019")) {
            showErrorAlert(new ErrorObject(
                    R.string.ATHM_000002_errorSSO
                    , R.string.ATHM_000001_generalError)
                    , null);
        } else if (validateFeatureDisabledError(errorObject)) {
            // PCUS_0057 and PCUS_0006 replace the error with the section-disabled texts and the
            // ERROR_BACK dialog id, while PCUS_0076 keeps the server's texts with ERROR_BACK.
            showErrorAlert(new ErrorObject(R.string.ATHM_MovesectionDisabled_title
                    , R.string.ATHM_MovesectionDisabled_message), AthMovilConstants.AlertDialogId.ERROR_BACK);
        } else if (errorObject.getName().equalsIgnoreCase("PCUS_0076")) {
            showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.ERROR_BACK);
        } else if (errorObject.getName().equalsIgnoreCase("PCUS_0077")) {

            // PCUS_0077 shows no alert: the sheet closes and the host gets
            // VERIFICATION_CODE_PHONE.
            dismiss();

            fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_PHONE, null);

        } else {
            showErrorAlert(errorObject, null);
        }
    }

    private Boolean validateFeatureDisabledError(ErrorObject errorObject) {
        return errorObject.getName().equalsIgnoreCase("PCUS_0057") || errorObject.getName().equalsIgnoreCase("PCUS_0006");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // fragmentResultListener is read in the success and PCUS_0077 paths, so a host that does
        // not implement FragmentListener is rejected here with a ClassCastException.
        if (context instanceof FragmentListener) {
            fragmentResultListener = (FragmentListener) context;
        } else {
            throw new ClassCastException(context + " must implement OnFragmentResultListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the sheet style applies to the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialogTheme);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Email is lowercased once here, and that form is used in the description text and in
            // every request.
            email = AthMovilUtils.convertToLowerCase(getArguments().getString("email"));
            phoneVerification = getArguments().getBoolean("phone");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog instanceof BottomSheetDialog) {

            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            // The binding is inflated in the dialog step, which runs before onCreateView reads it.
            binding = VerificationCodeBinding3.inflate(getLayoutInflater());

            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.setContentView(binding.getRoot());
            if(binding.getRoot().getParent() instanceof View) {
                // The root's parent is the sheet container made by setContentView; the sheet skips
                // the collapsed state, opens expanded and sizes to its content.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());
                bottomSheetBehavior.setSkipCollapsed(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setFitToContents(true);
            }

            return bottomSheetDialog;
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Calls onViewCreated by hand with the binding root from onCreateDialog, so listeners,
        // observers and texts are set up on the dialog's content.
        this.onViewCreated(binding.getRoot(), savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Focus and the soft keyboard are requested 400 ms after each resume, posted on the main
        // looper, rather than at once.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            binding.etVerificationCode.requestFocus();
            AthMovilUtils.showSoftKeyboard(getCurrentContext(), binding.etVerificationCode);
        }, 400);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content gets full width and wrap-content height as FrameLayout params, in line with
        // setFitToContents on the sheet.
        binding.llContentOnScroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setupNewViewModel();

        // Next starts disabled until the text watcher sees six characters.
        enableFabNext(false);

        binding.ibBottomSheetClose.setOnClickListener(v -> dismiss());

        if (phoneVerification) {
            // Phone mode fills the description's format argument with the customer's phone from
            // the app's user, and email mode with the lowercased email; flag 0 is the legacy HTML
            // parsing mode.
            Object[] args = new Object[1];
            args[0] = AppManager.getApplicationInstance().getUser().getCustomerPhone();
            binding.tvBottomSheetTitle.setText(R.string.ATHM_Security_validation_title);
            binding.tvBottomSheetDescription.setText(HtmlCompat.fromHtml(getString(R.string.ATHM_Security_validation_information, args), 0));
        } else {
            binding.tvBottomSheetTitle.setText(R.string.ATHM_Verification_Title);
            binding.tvBottomSheetDescription.setText(HtmlCompat.fromHtml(getString(R.string.ATHM_Verification_information, email), 0));
        }

        setTextChangeListener();

        setFocusChangeListener();

        //Avoid Autofill Framework to show popup in this screen
        binding.etVerificationCode.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
