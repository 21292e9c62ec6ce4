package com.milelor.athmovil.android.view.fragments;

import app.model.ChangePhoneResponseMSData;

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
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.view.activities.ChangePhoneNumberActivity;
import com.milelor.athmovil.android.viewModels.ChangePhoneActivityMSViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;

/**
 * Modal bottom sheet, for verification code.
 */
@Instrumented
public class ChangePhoneVerificationCodeFragment extends BottomSheetDialogFragment {

    // Strings
    private final String className;
    private String phone;

    // Booleans
    private boolean hasResendVerificationCode;
    private boolean isEmailVerification;

    // Objects
    private VerificationCodeBinding3 binding;
    private FragmentListener fragmentResultListener;
    private final Bundle dataBundle;

    /**
     * The phone number and the email flag are read from the arguments in onCreate. Only the class
     * name used for event tracking is fixed here.
     */
    public ChangePhoneVerificationCodeFragment() {
        dataBundle = new Bundle();
        className = "ChangePhoneNumberVerificationCodeFragment";
        isEmailVerification = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must implement FragmentListener. If it does not, attaching fails
        // immediately rather than failing later when a result is delivered.
        if (context instanceof FragmentListener) {
            fragmentResultListener = (FragmentListener) context;
        } else {
            throw new ClassCastException(context + " must implement OnFragmentResultListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        super.onCreate(savedInstanceState);

        // Both "phone" and "unformatted_phone" must be present. If either is missing, phone stays
        // null and isEmailVerification stays false, and later calls that unformat or display the
        // phone receive null.
        if (getArguments() != null && getArguments().containsKey("phone")
                && getArguments().containsKey("unformatted_phone")) {
            phone = getArguments().getString("phone");
            isEmailVerification= getArguments().getBoolean("is_email_verification_key");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheet = (BottomSheetDialog) dialog;
            // The binding is only created in this branch. onCreateView and onViewCreated
            // dereference it, so they depend on the dialog being a BottomSheetDialog.
            binding = VerificationCodeBinding3.inflate(getLayoutInflater());
            // This needs the binding because it attaches click handlers to its buttons, so it must
            // run after the inflate.
            setupNewViewModel();
            bottomSheet.setDismissWithAnimation(true);
            bottomSheet.setContentView(binding.getRoot());
            // This must run after setContentView, because the root only has a parent container
            // once it has been placed in the sheet.
            setBehavior();
            return bottomSheet;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onViewCreated(binding.getRoot(), savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.llContentOnScroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.ilVerificationCode.setError("");
        enableFabNext(false);
        binding.ibBottomSheetClose.setOnClickListener(v -> dismiss());

        if (isEmailVerification) {
            binding.tvBottomSheetTitle.setText(R.string.send_code_email_title);
            String userMail = AppManager.getApplicationInstance().getUser().getCustomerEmail();
            String maskedEmail =AthMovilUtils.getMaskedEmailAddress(userMail);
            binding.tvBottomSheetDescription.setText(HtmlCompat.fromHtml(getString(R.string.send_code_email_description, maskedEmail), 0));
        } else {
            binding.tvBottomSheetTitle.setText(R.string.send_code_title);
            binding.tvBottomSheetDescription.setText(HtmlCompat.fromHtml(getString(R.string.send_code_description, phone), 0));
        }

        setTextChangeListener();
        setFocusChangeListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard are requested 400 ms after resume instead of at once. The
        // callback runs on the main thread and uses the binding.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            binding.etVerificationCode.requestFocus();
            AthMovilUtils.showSoftKeyboard(getCurrentContext(), binding.etVerificationCode);

        }, 400);
    }

    private void setBehavior() {
        if (binding.getRoot().getParent() instanceof View) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(-1);

            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == 5) {
                        EventTracking.addEventTracking(className, "verify_new_phone_number_swipe_down");
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

        }
    }


    /**
     * This starts the validation request. The result arrives through the observer registered in
     * setChangePhoneObserver, which is the code that clears the loading state.
     */
    private void sendVerificationCodeMS(ChangePhoneActivityMSViewModel viewModel) {

        showFabLoading(true);
        binding.ilVerificationCode.setError("");
        // This throws if the field returns null text. The FAB is only enabled at exactly six
        // characters, so the code sent normally has that length.
        String verificationCode = Objects.requireNonNull(binding.etVerificationCode.getText()).toString();

        viewModel.sendValidationCode(AthMovilUtils.getUnformattedPhoneNumber(phone),
                verificationCode, isEmailVerification);
    }


    /**
     * Resending through the phone path reports success through ChangePhoneResponseMSData.isValid().
     * Error results only clear the loading state.
     */
    private void resendVerificationCodeMS(ChangePhoneActivityMSViewModel viewModel) {

        binding.ilVerificationCode.setError("");

        // Reset the previous result
        viewModel.getResendValidationCodeObserver().setValue(null);
        viewModel.getResendValidationCodeObserver().observe(this, s -> {

            // Disable options or resend button if the code has already been resent
            if (s instanceof ApiResult.DataResult) {
                if (s.getData() != null) {
                    // The flag must be set before showFabLoading(false) below. Once it is true,
                    // that call no longer re-enables the resend button, so the button stays
                    // disabled after a successful resend.
                    hasResendVerificationCode = ((ChangePhoneResponseMSData) s.getData()).isValid();
                }
            }
            showFabLoading(false);
        });


        // Show loading
        showFabLoading(true);
        viewModel.resendValidationCode(AthMovilUtils.getUnformattedPhoneNumber(phone));
    }

    /**
     * This is the email (2FA) resend path. Its data is a plain Boolean rather than
     * ChangePhoneResponseMSData.
     */
    private void resend2FAVerificationCodeMS(ChangePhoneActivityMSViewModel viewModel) {

        binding.ilVerificationCode.setError("");

        // Reset the previous result
        viewModel.getResend2FAValidationCodeObserver().setValue(null);
        viewModel.getResend2FAValidationCodeObserver().observe(this, s -> {

            // Disable options or resend button if the code has already been resent
            if (s instanceof ApiResult.DataResult) {
                // When the data is null, hasResendVerificationCode keeps its previous value.
                if (s.getData() != null) {
                    hasResendVerificationCode = (Boolean) s.getData();
                }
            }
            showFabLoading(false);
        });


        // Show loading
        showFabLoading(true);
        viewModel.resend2FAValidationCode(AthMovilUtils.getUnformattedPhoneNumber(phone));
    }

    /**
     * When the fragment is detached, this falls back to the application instance, so the keyboard
     * helpers still receive a non-null context.
     */
    private Context getCurrentContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return AppManager.getApplicationInstance();
        }
    }

    /**
     * Show a dialog with an error message and the option restart the application session or
     * return to the previous screen, depending of the case.
     *
     * @param error The Error Code Object.
     */
    private void showErrorAlert(ErrorObject error, AthMovilConstants.AlertDialogId alertDialogId) {

        // The alert is only shown when the host is an AthBaseActivity. Otherwise the error is
        // silently dropped.
        if (getActivity() instanceof AthBaseActivity) {
            // Validate the strings to show
            String title = error.getTitleId() != -1 ?
                    getString(error.getTitleId()) : getString(R.string.error_connection_refused_title);
            String description = error.getMessageId() != -1 ?
                    getString(error.getMessageId())
                    : getString(R.string.general_error_message);

            if (alertDialogId == null) {
                alertDialogId = AthMovilConstants.AlertDialogId.ERROR;
            }

            // Validate if the alert must perform an action
            if (error.getMessageId() == R.string.error_expired_token
                    || error.getMessageId() == R.string.error_invalid_token
                    || error.getMessageId() == R.string.expired_session_message) {
                alertDialogId = AthMovilConstants.AlertDialogId.LOGOUT;
            }

            AlertDialogFragment.show(((AthBaseActivity) getActivity()), title, description, getString(R.string.alert_ok_button), null, alertDialogId, null);
        }
    }

    /**
     * Handle the errors, identify it and then show the correct error message.
     *
     * @param error Error code object, it have an ID and the message that will be shown.
     */
    private void validateError(ErrorObject error) {

        // The order of these checks matters. An invalid code is shown inline on the input field
        // with no dialog, and a restricted phone logs out before any name-based checks run.
        if (error.getMessageId() == R.string.invalid_verification_code) {
            binding.ilVerificationCode.setError(getString(error.getMessageId()));
            return;
        } else if (error.getMessageId() == R.string.error_restricted_phone) {
            showErrorAlert(error, AthMovilConstants.AlertDialogId.LOGOUT);
            return;
        } else if (!TextUtils.isEmpty(error.getName())) {

            if (error.getName().equalsIgnoreCase("PCUS_0019")) {
                showErrorAlert(new ErrorObject(R.string.general_error_title, R.string.general_error_message), null);
                return;
            }

            // Validate if PCUS_0057 and PCUS_0006 and return to the previous screen
            if (validateFeatureDisabledError(error)) {

                error = new ErrorObject(R.string.disabled_feature_error_title, R.string.disabled_feature_error_description);
                showErrorAlert(error, AthMovilConstants.AlertDialogId.ERROR_BACK);
                return;
            }

            if (error.getName().equalsIgnoreCase("PCUS_0076")) {
                showErrorAlert(error, AthMovilConstants.AlertDialogId.ERROR_BACK);
                return;
            }

            if (error.getName().equalsIgnoreCase("PCUS_0077")) {
                // This hands control back to the host with the email request code. At this point
                // dataBundle only holds a phone if a previous validation succeeded.
                fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_EMAIL, dataBundle);
                dismiss();
                return;
            }
        }

        // Errors matched by no branch above, including those with an empty name, get a default
        // alert with the ERROR id.
        showErrorAlert(error, null);
    }

    /**
     * Validate if the error is PCUS_0057, PCUS_0006
     *
     * @param error Error Object containing the name of the error to validate
     * @return Boolean that indicates if the error matches the parameter or not.
     */
    private Boolean validateFeatureDisabledError(ErrorObject error) {
        // Names are compared without regard to case.
        return error.getName().equalsIgnoreCase("PCUS_0057")
                || error.getName().equalsIgnoreCase("PCUS_0006");
    }

    /**
     * Show an alert with the generic error title and message.
     */
    private void showGenericErrorAlert() {
        ErrorObject error = new ErrorObject(-1, -1);
        showErrorAlert(error, null);
    }

    /**
     * Enable or disable the fab to continue on item selection available.
     *
     * @param enable Boolean value that indicate if the FAB must be enabled.
     */
    private void enableFabNext(boolean enable) {

        // Track only if you enable the button
        if (enable) {
            EventTracking.addEventTracking(className, "verify_new_phone_number_fab_enabled");
        }
        binding.ivVerificationCodeNext.setEnabled(enable);
    }

    private void setupNewViewModel() {

        FragmentActivity activity = getActivity();
        // Only ChangePhoneNumberActivity supplies the view model. Under any other host, the next
        // and resend buttons get no click handlers.
        if (activity instanceof ChangePhoneNumberActivity) {

            ChangePhoneActivityMSViewModel viewModel = ((ChangePhoneNumberActivity) activity).msViewModel;

            setChangePhoneObserver(viewModel);

            binding.ivVerificationCodeNext.setOnClickListener(v -> sendVerificationCodeMS(viewModel));
            binding.btnResendVerificationCode.setOnClickListener(v -> {
                // The email flow and the phone flow call different resend endpoints, and each
                // interprets its result differently.
                if (isEmailVerification) {
                    resend2FAVerificationCodeMS(viewModel);
                } else {
                    resendVerificationCodeMS(viewModel);
                }
            });
        }
    }

    /**
     * Observe the ErrorResult and DataResult of the validation code live data.
     * The observe method is called when the live data changes.
     *
     * @param viewModel The viewModel that is extending and holding data and business logic.
     * @see ApiResult
     */
    private void setChangePhoneObserver(ChangePhoneActivityMSViewModel viewModel) {
        // Reset the previous result
        viewModel.getValidationCodeObserver().setValue(null);
        viewModel.getValidationCodeObserver().observe(this, s -> {

            if (s instanceof ApiResult.ErrorResult) {
                // Validate their errors
                if (s.getError() != null) {
                    validateError(s.getError());
                } else {
                    showGenericErrorAlert();
                }
                showFabLoading(false);

            } else if (s instanceof ApiResult.DataResult) {

                // Success requires both non-null data and isValid(). Null data is treated the same
                // as an invalid response.
                if (s.getData() != null && ((ChangePhoneResponseMSData) s.getData()).isValid()) {

                    showFabFinished();
                    // The phone is stored in the bundle only on success. The listener is called
                    // 1000 ms later, after the checkmark has been shown, and the sheet is not
                    // dismissed here.
                    dataBundle.putString("phone", phone);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE, dataBundle), 1000);
                } else {

                    showFabLoading(false);
                    // The sheet is dismissed before the generic alert is shown, so the alert
                    // appears over the host activity.
                    dismiss();
                    showGenericErrorAlert();
                }
            }
        });
    }

    /**
     * Clear the error when the field is empty and enable the FAB when the code has six characters.
     */
    private void setTextChangeListener() {
        binding.etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Remove error if text is empty
                if (s.length() == 0) {
                    binding.ilVerificationCode.setError("");
                }

                // The FAB is enabled only at exactly six characters. Five or seven characters
                // disable it.
                enableFabNext(s.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Apply the focus listener to the input verification code, and handle the future actions to perform.
     */
    private void setFocusChangeListener() {

        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {

            if (!hasFocus) {
                // The keyboard is hidden whenever the code field loses focus.
                AthMovilUtils.hideSoftKeyboard(getCurrentContext(), v);
            }
        };

        binding.etVerificationCode.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Enable or disable the verification code resend option, unless the code was already resent.
     */
    private void enableVerificationCodeResendOption(boolean enable) {

        // After a successful resend this becomes a no-op, so the button keeps the disabled state
        // it had during loading.
        if (!hasResendVerificationCode) {
            binding.btnResendVerificationCode.setEnabled(enable);
        }
    }

    /**
     * Show the FAB loading to indicate the user that the verification code validation is in process.
     */
    private void showFabLoading(boolean showLoading) {
        // While loading, the resend option is disabled and the spinner replaces the next button.
        // Clearing the loading state reverses both.
        enableVerificationCodeResendOption(!showLoading);
        binding.rlVerificationCodeNextLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        binding.ivVerificationCodeNext.setVisibility(showLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Transform the FAB be a checkmark to indicate the user that the verification code was proved properly.
     */
    private void showFabFinished() {

        // The button is disabled before showFabLoading(false) makes it visible again, so the
        // checkmark appears but cannot be pressed a second time.
        binding.ivVerificationCodeNext.setEnabled(false);
        binding.ivVerificationCodeNext.setImageDrawable(ResourcesCompat
                .getDrawable(getResources(), R.drawable.ic_circle_checkmark, null));
        showFabLoading(false);
    }


}
