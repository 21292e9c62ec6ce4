package com.milelor.athmovil.android.view.fragments;

import static com.milelor.athmovil.android.utils.AthMovilUtils.getPrefsString;
import static com.milelor.athmovil.android.utils.AthMovilUtils.hideSoftKeyboard;
import static com.milelor.athmovil.android.utils.AthMovilUtils.isPasswordValid;
import static com.milelor.athmovil.android.utils.AthMovilUtils.showSoftKeyboard;
import static com.milelor.athmovil.android.utils.EventTracking.addEventTracking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.PasswordSetupBinding;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.PasswordViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;

/**
 * The change password bottom sheet dialog fragment.
 */
@Instrumented
public class BottomChangePasswordFragment extends BottomSheetDialogFragment {
    /**
     * The binding.
     */
    private PasswordSetupBinding binding;
    /**
     * The fragment ResultListener.
     */
    private FragmentListener fragmentResultListener;
    /**
     * The keyboard next pressed.
     */
    private boolean keyboardNextPressed = false;
    /**
     * The vm.
     */
    private PasswordViewModel vm;
    /**
     * Variable to save Class Name.
     */
    private final String className = "BottomChangePasswordFragment";
    /**
     * wasEnable field
     */
    private boolean wasEnable = false;

    /**
     * OnCreate function for this Fragment.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * The onCreate Dialog override.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            vm = new ViewModelProvider(this).get(PasswordViewModel.class);
            binding = PasswordSetupBinding.inflate(getLayoutInflater());
            binding.llContentOnScroll.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            bottomSheetDialog.setContentView(binding.getRoot());
            setupBehavior();
            return bottomSheetDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The onCreateView override.
     *
     * @param inflater  a LayoutInflater
     * @param container a ViewGroup
     * @param bundle    a Bundle
     * @return The view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        onViewCreated(binding.getRoot(), bundle);
        return super.onCreateView(inflater, container, bundle);
    }

    /**
     * Override method that will call when the context can be attached.
     *
     * @param context The context
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            fragmentResultListener = (FragmentListener) context;
        } else {
            throw new ClassCastException(context + " must implement OnFragmentResultListener");
        }
    }

    /**
     * Override method that will call when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking(className, "settings_change_password_screen");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            binding.etCurrentPassword.requestFocus();
            showSoftKeyboard(getCurrentContext(), binding.etCurrentPassword);
        }, 400);
    }

    /**
     * The onViewCreated override.
     *
     * @param view               a View
     * @param savedInstanceState a Bundle
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableFabNext(false);
        setupInitialValues();
        setTextWatcher();
        setFocusChangeListener();
        setEditorActionListener();
        setupOnClickListeners();
    }

    /**
     * Method to handle the listeners and request of the change password.
     */
    private void setupOnClickListeners() {

        // Current password (eye) toggle
        passwordCheck(binding.tilCurrentPassword, imageView ->
                changePasswordVisibility(
                        Objects.requireNonNull(binding.tilCurrentPassword.getEditText()),
                        imageView,
                        "update_password_current_pass_show_on",
                        "update_password_current_pass_show_off"));

        // New password (eye) toggle
        passwordCheck(binding.tilNewPassword, imageView ->
                changePasswordVisibility(
                        Objects.requireNonNull(binding.tilNewPassword.getEditText()),
                        imageView,
                        "update_password_new_password_show_on",
                        "update_password_new_password_show_off"));

        // Confirm password (eye) toggle
        passwordCheck(binding.tilConfirmNewPassword, imageView ->
                changePasswordVisibility(
                        Objects.requireNonNull(binding.tilConfirmNewPassword.getEditText()),
                        imageView,
                        "update_password_confirm_pass_show_on",
                        "update_password_confirm_pass_show_off"));

        binding.ivPasswordSetupClose.setOnClickListener(v -> {
            addEventTracking(className, "update_password_exit_button_selected");
            closeDialog();
        });
        binding.fabPasswordNext.setOnClickListener(v -> makePasswordChangeRequest());
    }

    /**
     * Method to handle the request for changing the password.
     */
    private void makePasswordChangeRequest() {
        showFabLoading(true);
        addEventTracking(className, "update_password_fab_selected");
        binding.tilCurrentPassword.setError("");
        binding.tilNewPassword.setError("");
        binding.tilConfirmNewPassword.setError("");

        String passCurrent = Objects.requireNonNull(binding.etCurrentPassword.getText()).toString();
        String passNew = Objects.requireNonNull(binding.etNewPassword.getText()).toString();
        String passConfirm = Objects.requireNonNull(binding.etConfirmNewPassword.getText()).toString();

        if (!passCurrent.equals(getPrefsString("password", getCurrentContext()))) {
            binding.tilCurrentPassword.setError(getString(R.string.password_current_incorrect));
            binding.etCurrentPassword.requestFocus();
            showFabLoading(false);
            return;
        }

        if (!isPasswordValid(passNew)) {
            binding.tilNewPassword.setError(getString(R.string.error_message_invalid_password_simple));
            binding.etNewPassword.requestFocus();
            showFabLoading(false);
            return;
        }

        if (!passNew.equals(passConfirm)) {
            binding.tilConfirmNewPassword.setError(getString(R.string.password_confirm_incorrect));
            binding.etConfirmNewPassword.requestFocus();
            showFabLoading(false);
            return;
        }

        vm.postChangePassword(passCurrent, passNew, (response, errorObject) -> {
            Bundle bundle = new Bundle();
            if (errorObject != null) {
                bundle.putInt("errorData", errorObject.getMessageId());
                fragmentResultListener.onFragmentResult(
                        AthMovilConstants.FragmentRequestCode.SETTINGS_CHANGE_PASSWORD_ERROR, bundle);
                closeDialog();
            } else if (response != null) {
                bundle.putString("password", passNew);
                fragmentResultListener.onFragmentResult(
                        AthMovilConstants.FragmentRequestCode.SETTINGS_CHANGE_PASSWORD_SUCCESS, bundle);
                showFabFinished();
            } else {
                fragmentResultListener.onFragmentResult(
                        AthMovilConstants.FragmentRequestCode.SETTINGS_CHANGE_PASSWORD_ERROR, null);
                closeDialog();
            }
        });
    }

    /**
     * Method to handle the show/hide button.
     *
     * @param textInputLayout  the text input layout
     * @param passwordListener the password listener
     */
    private void passwordCheck(@NonNull TextInputLayout textInputLayout, @NonNull PasswordToggleListener passwordListener) {
        ImageButton imageButton = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        imageButton.setOnClickListener(view -> passwordListener.getImageView(imageButton));
    }

    /**
     * Enables or disables the next fab, tracking when it becomes enabled.
     *
     * @param isEnabled if the button is enabled
     */
    private void enableFabNext(boolean isEnabled) {
        if (isEnabled) {
            if (!wasEnable) {
                addEventTracking(className, "update_password_fab_enabled");
                wasEnable = true;
            }
        } else {
            wasEnable = false;
        }
        binding.fabPasswordNext.setEnabled(isEnabled);
    }

    /**
     * Method to prepare the next fab into loading mode.
     *
     * @param isLoading if the button is loading or not.
     */
    private void showFabLoading(boolean isLoading) {
        binding.fabPasswordLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.fabPasswordNext.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Method to prepare the next fab into finish mode.
     */
    private void showFabFinished() {
        binding.fabPasswordNext.setEnabled(false);
        binding.fabPasswordNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_mark_white, null));
        showFabLoading(false);
        new Handler(Looper.getMainLooper()).postDelayed(this::closeDialog, 1000);
    }

    /**
     * Method to handle the initial values in the view.
     */
    private void setupInitialValues() {
        binding.tilCurrentPassword.setVisibility(View.VISIBLE);
        binding.flPasswordFabContainer.setVisibility(View.VISIBLE);
        binding.tvPasswordSetupTitle.setText(R.string.title_change_password);
        binding.tvPasswordSetupDescription.setText(R.string.error_message_invalid_password_simple);
        binding.tilCurrentPassword.setHint(getString(R.string.login_message_password));
        binding.tilNewPassword.setHint(getString(R.string.new_password_input));
        binding.tilConfirmNewPassword.setHint(getString(R.string.confirm_password_text));
    }

    /**
     * Method to handle text watcher and validate the change of fab next state.
     */
    private void setTextWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //This is unused because there is not any necessity, but it cannot be deleted
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currentPassword = Objects.requireNonNull(binding.etCurrentPassword.getText()).toString();
                String newPassword = Objects.requireNonNull(binding.etNewPassword.getText()).toString();
                String confirmPassword = Objects.requireNonNull(binding.etConfirmNewPassword.getText()).toString();
                enableFabNext(!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(newPassword));
            }

            @Override
            public void afterTextChanged(Editable s) {
                //This is unused because there is not any necessity, but it cannot be deleted
            }
        };
        binding.etCurrentPassword.addTextChangedListener(watcher);
        binding.etNewPassword.addTextChangedListener(watcher);
        binding.etConfirmNewPassword.addTextChangedListener(watcher);
    }

    /**
     * Method to handle the focus change behavior.
     */
    private void setFocusChangeListener() {
        View.OnFocusChangeListener focusChange = (view, hasFocus) -> {
            if (!hasFocus && !keyboardNextPressed) {
                hideSoftKeyboard(getCurrentContext(), view);
            }
            keyboardNextPressed = false;
        };
        binding.etCurrentPassword.setOnFocusChangeListener(focusChange);
        binding.etNewPassword.setOnFocusChangeListener(focusChange);
        binding.etConfirmNewPassword.setOnFocusChangeListener(focusChange);
    }

    /**
     * Method to handle the EditorAction behavior of edit text.
     */
    private void setEditorActionListener() {
        TextView.OnEditorActionListener editorAction = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                /*
                  ACTION_DONE is triggered in the latest EditText in the group
                  so in here is necessary to change the focus to parent view to remove the focus to
                 the EditText itself
                 */
                binding.svPasswordMain.requestFocus();
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                keyboardNextPressed = true;
            }
            return false;
        };
        binding.etCurrentPassword.setOnEditorActionListener(editorAction);
        binding.etNewPassword.setOnEditorActionListener(editorAction);
        binding.etConfirmNewPassword.setOnEditorActionListener(editorAction);
    }

    /**
     * Method to handle the change password visibility when press the "eye".
     *
     * @param editText  the edit text
     * @param imageView the image view
     * @param eventOn   the event track names: [0] when showing, [1] when hiding the password
     */
    private void changePasswordVisibility(@NonNull EditText editText, @NonNull ImageView imageView, String... eventOn) {
        int inputType = editText.getInputType();
        switch (inputType) {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: {
                addEventTracking(className, eventOn[1]);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                imageView.setImageResource(R.drawable.ic_password_show);
                editText.setSelection(editText.length());
                break;
            }
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD: {
                addEventTracking(className, eventOn[0]);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                imageView.setImageResource(R.drawable.ic_password_hide);
                editText.setSelection(editText.length());
                break;
            }
        }
    }

    /**
     * Method to handle the dialog behavior.
     */
    private void setupBehavior() {
        ViewParent parent = this.binding.getRoot().getParent();
        if (parent instanceof View) {
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) parent);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        addEventTracking(className, "update_password_swipe_down");
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    //This is unused because there is not any necessity, but it cannot be deleted
                }
            });
        }
    }

    /**
     * Method to handle the close dialog.
     */
    private void closeDialog() {
        AthMovilUtils.dismissDialog(this);
    }

    /**
     * Returns the activity, or the application instance when not attached to one.
     *
     * @return The view context.
     */
    private Context getCurrentContext() {
        return getActivity() != null ? getActivity() : AppManager.getApplicationInstance();
    }

    /**
     * Listener to handle the password show/hide functionality.
     */
    private interface PasswordToggleListener {
        /**
         * Method to handle the onclick conditions.
         *
         * @param imageView the image view
         */
        void getImageView(ImageView imageView);
    }
}
