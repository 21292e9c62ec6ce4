/*
 * Signs the user in from a four-digit pad. Each digit tap lights one box, and the fourth digit
 * compares the entry with the passcode kept in preferences. On a match, the miss count is cleared,
 * the stored credentials are sent to the view model, the user data is fetched, and the dashboard
 * opens. On a miss, the persisted count rises, the pad shakes and vibrates, and at the limit the
 * host is told. showLoading keeps the app-wide loading flag, the overlay and the host's back
 * handling in step; onDigit reads the same flag to refuse input while a call runs.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.PasscodeSetUpBinding;
import com.milelor.athmovil.android.model.responses.SessionStatusResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;

/**
 * Logs in with the 4-digit passcode: the passcode stored by PassCodeSetUpActivity unlocks the
 * stored pinUsername/pinPassword, which log in. Two wrong passcodes block the pad, and the host
 * then offers only the credentials. Errors go to the host as SHOW_ERROR_ALERT_PASSCODE.
 */
public class LogInPasscodeFragment extends Fragment {

    /**
     * Digits in a passcode; reaching this length both stops input and starts validation.
     */
    private static final int PASS_CODE_LENGTH = 4;
    /**
     * Misses are counted in the "pinPadBlockCount" preference, so they add up across visits; with
     * 2, the second wrong entry in a row blocks the pad.
     */
    private static final int PIN_PAD_MAX_ALLOWED_TRIES = 2;

    private PasscodeSetUpBinding binding;
    private LoginActivityViewModel vm;
    private FragmentListener listener;
    private TextView[] pinBoxArray;
    /**
     * Digits typed so far; its length is the index of the next box to light, from 0 up to
     * PASS_CODE_LENGTH.
     */
    private String enteredPin = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment through ViewModelProvider(this), not to the activity, so it is
        // not shared with the host's other screens.
        vm = new ViewModelProvider(this).get(LoginActivityViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PasscodeSetUpBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement FragmentListener, or this cast throws
        // ClassCastException.
        listener = (FragmentListener) requireActivity();
        pinBoxArray = new TextView[]{binding.pinBox0, binding.pinBox1, binding.pinBox2, binding.pinBox3};
        View[] digits = {binding.button0, binding.button1, binding.button2, binding.button3, binding.button4,
                binding.button5, binding.button6, binding.button7, binding.button8, binding.button9};
        // Button i types digit i; the string is captured on each turn of the loop, so each
        // listener sends its own digit.
        for (int i = 0; i < digits.length; i++) {
            final String digit = String.valueOf(i);
            digits[i].setOnClickListener(v -> onDigit(digit));
        }
        binding.buttonDeleteBack.setOnClickListener(v -> removeEnteredValue());
        binding.tvPasscodeSetUpTitle.setText(R.string.enter_pin_code);
        binding.tvPasscodeSetUpDescription.setText(R.string.enter_pin_code);
        binding.ivPasscodeSetUpClose.setVisibility(View.GONE);
        binding.btnPasscodeSetUpLogout.setVisibility(View.GONE);
        binding.btnBiometrics.setVisibility(View.INVISIBLE);
        binding.flLogInPasscodeLoading.setVisibility(View.GONE);
        // Starts with nothing typed and every box dimmed, also when the view is rebuilt for a
        // fragment that kept its field.
        resetEnteredPin();
    }

    /**
     * Clears the digits typed so far.
     */
    public void resetEnteredPin() {
        enteredPin = "";
        // pinBoxArray is null until onViewCreated builds it, so an earlier call from the host only
        // clears the string.
        if (pinBoxArray != null) {
            for (TextView box : pinBoxArray) {
                box.setAlpha(0.3f);
            }
        }
    }

    private void removeEnteredValue() {
        if (!enteredPin.isEmpty()) {
            // Dims the box of the last digit before dropping it: with "12" typed, box 1 dims and
            // "1" is left. An empty entry is left as is.
            pinBoxArray[enteredPin.length() - 1].setAlpha(0.3f);
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
        }
    }

    private void onDigit(String digit) {
        // Ignores taps once four digits are in, or while a login call holds the loading flag, so
        // no fifth digit can be added during validation.
        if (enteredPin.length() >= PASS_CODE_LENGTH || AppManager.getApplicationInstance().isLoading()) {
            return;
        }
        enteredPin = enteredPin + digit;
        // Lights the box of the digit just added: the first digit makes the length 1 and lights
        // box 0.
        pinBoxArray[enteredPin.length() - 1].setAlpha(1);
        if (enteredPin.length() == PASS_CODE_LENGTH) {
            validatePin();
        }
    }

    private void validatePin() {
        // The entered string is the receiver of equals, so a null stored value counts as a miss
        // rather than throwing.
        String storedPin = AthMovilUtils.getPrefsString("pinCode", requireContext());
        if (enteredPin.equals(storedPin)) {
            // -1 is the value this code reads as no misses yet.
            AthMovilUtils.setPrefsInt("pinPadBlockCount", -1, requireContext());
            resetEnteredPin();
            logIn();
            return;
        }
        // The count is -1 after a right passcode (and missing at first): both mean no miss yet.
        int wrongPinCounter = Math.max(AthMovilUtils.getPrefsInt("pinPadBlockCount", requireContext()), 0) + 1;
        // First miss: max(-1, 0) + 1 = 1, which is below the limit, so the user is asked again.
        // Second miss: 1 + 1 = 2, which reaches the limit.
        AthMovilUtils.setPrefsInt("pinPadBlockCount", wrongPinCounter, requireContext());
        AthMovilUtils.vibrateDevice(requireContext(), 500L);
        // Moves the box row 50 px to the left with a three-cycle interpolator over 300 ms, which
        // gives a shake; ViewPropertyAnimator starts on its own, so no start call is needed.
        binding.pinShakeBox.animate().translationX(-50).setInterpolator(new CycleInterpolator(3)).setDuration(300);
        resetEnteredPin();
        if (wrongPinCounter >= PIN_PAD_MAX_ALLOWED_TRIES) {
            AthMovilUtils.setPrefsBoolean("pinPadBlocked", true, requireContext());
            // The count goes back to -1 so that a later unblocked pad starts with no misses; the
            // block itself is kept only in "pinPadBlocked".
            AthMovilUtils.setPrefsInt("pinPadBlockCount", -1, requireContext());
            binding.tvPasscodeSetUpDescription.setText(R.string.pin_pad_blocked);
            listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.PASSCODE_BLOCKED, null);
        } else {
            binding.tvPasscodeSetUpDescription.setText(R.string.re_enter_pin_code);
        }
    }

    private void logIn() {
        // Loading goes on before the call, so digits and back stay blocked until one of the
        // outcomes below turns it off.
        showLoading(true);
        vm.logInUser(AthMovilUtils.getPrefsString("pinUsername", requireContext()),
                AthMovilUtils.getPrefsString("pinPassword", requireContext()), (result, error) -> {
                    // An error takes precedence over any result.
                    if (error != null) {
                        onError(error);
                    } else if (result instanceof SessionStatusResponse
                            && !((SessionStatusResponse) result).isTwoFactorChallenge()) {
                        // Loading stays on through the second call; getUserData turns it off.
                        getUserData();
                    } else {
                        // A session that asks for a code, or an empty answer, is finished with
                        // the credentials.
                        showLoading(false);
                        // Uses the same code as a blocked pad, so the host handles both cases
                        // alike.
                        listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.PASSCODE_BLOCKED, null);
                    }
                });
    }

    private void getUserData() {
        vm.getUserData((result, error) -> {
            // Any result other than a MainMenuResponse is a failure; when no error comes with it,
            // a generic unknown network error is shown instead.
            if (result instanceof MainMenuResponse) {
                showLoading(false);
                LogInCredentialsFragment.openDashboard(this, (MainMenuResponse) result);
            } else {
                onError(error != null ? error : AthMovilUtils.checkForErrors("network.error.unknown"));
            }
        });
    }

    private void onError(ErrorObject error) {
        showLoading(false);
        Bundle data = new Bundle();
        // The host reads the error under "errorData".
        data.putSerializable("errorData", error);
        listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SHOW_ERROR_ALERT_PASSCODE, data);
    }

    private void showLoading(boolean loading) {
        // onDigit checks this app-wide flag, so it has to change together with the overlay.
        AppManager.getApplicationInstance().setLoading(loading);
        binding.flLogInPasscodeLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Back navigation is allowed only while nothing is loading.
        listener.onFragmentBackPressed(!loading);
        // After a call ends with the pad empty (as it is after a match, since resetEnteredPin ran
        // first), the description goes back to the first prompt.
        if (TextUtils.isEmpty(enteredPin) && !loading) {
            binding.tvPasscodeSetUpDescription.setText(R.string.enter_pin_code);
        }
    }
}
