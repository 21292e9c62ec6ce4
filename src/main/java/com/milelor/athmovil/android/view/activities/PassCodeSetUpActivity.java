package com.milelor.athmovil.android.view.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.PasscodeSetUpBinding;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.EventTracking;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Activity to set up pin code.
 * @see AthBaseActivity
 */
@Instrumented
public class PassCodeSetUpActivity extends AthBaseActivity {

    /**
     * Pin boxes showing the entered digits
     */
    private TextView[] pinBoxArray;

    /**
     * Binding for passCodeSetUp
     */
    private PasscodeSetUpBinding binding;

    /**
     * Pin code length
     */
    private final int PASS_CODE_LENGTH = 4;

    /**
     * Variable to mark if is first time this view is showing
     */
    private boolean firstTime;

    /**
     * Bool to mark if the pass code is confirming
     */
    private boolean isConfirmingPassCode;

    /**
     * New pass code
     */
    private String newPassCode;

    /**
     * Confirmed pass Code
     */
    private String newPassCodeConfirmation;

    /**
     * Class name
     */
    private final String className = "EnterNewPasscodeActivity";

    /**
     * Current theme selected
     */
    private final int selectedTheme;

    /**
     * OnBackPressedCallback of the view.
     */
    private final OnBackPressedCallback onBackPressedCallback;

    public PassCodeSetUpActivity() {
        newPassCode = "";
        newPassCodeConfirmation = "";
        isConfirmingPassCode = false;

        selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                passCodeSetUpOnBackPressed();
            }
        };
    }

    /**
     * Handles the entered PIN and updates the UI accordingly. This method is called when a digit is pressed as part of the PIN input. It
     * manages both initial PIN entry and confirmation phase:
     * <ul>
     *     <li><b>Initial PIN Entry:</b> Appends the entered digit to 'newPassCode'.</li>
     *     <li><b>Confirmation Phase:</b> Appends the entered digit to 'newPassCodeConfirmation'.</li>
     * </ul>
     * Once the appropriate PIN length is reached (ensuring the PIN only has four digits), the flow will change. When the full PIN is entered:
     * <ul>
     *     <li>If entering for the first time, it transitions to the confirmation phase and resets the input boxes.</li>
     *     <li>If confirming, it validates if the 'newPassCode' matches 'newPassCodeConfirmation', then proceeds with storing or giving an error.</li>
     * </ul>
     * @param value The string representation of the digit that was pressed by the user (0-9).
     */
    private void enteredPinHandler(final String value){
        var enteredPIN = isConfirmingPassCode ? newPassCodeConfirmation : newPassCode;
        if(enteredPIN.length() < PASS_CODE_LENGTH){
            enteredPIN = enteredPIN + value;
            pinBoxArray[enteredPIN.length()-1].setAlpha(1);
            if(isConfirmingPassCode) { newPassCodeConfirmation = enteredPIN; } else { newPassCode = enteredPIN; }
            if(enteredPIN.length() == PASS_CODE_LENGTH){
                if(isConfirmingPassCode){
                    EventTracking.addEventTracking(className, "confirm_new_passcode");
                    newPassCodeConfirmationValidation();
                } else {
                    EventTracking.addEventTracking(className, "enter_new_passcode");
                    isConfirmingPassCode = true;
                    if(firstTime) { binding.tvPasscodeSetUpSubtitle.setText(R.string.confirm_your); }
                    else { binding.tvPasscodeSetUpDescription.setText(R.string.confirm_your); }
                    resetPinBox();
                }
            }
        }
    }

    /**
     * Validates the confirmed new passcode entry for equality with the newly entered passcode.<br>
     * Clears input indicators after processing.<br><br>
     * The method compares 'newPassCode' with 'newPassCodeConfirmation'.<br><br>
     * - If they match, the passcode and the saved credentials are stored in the preferences, then:
     * <ul>
     *      <li>For first-time use, sets an OK result and closes the activity.</li>
     *      <li>For subsequent uses, displays a confirmation alert dialog.</li>
     * </ul>
     * - If they don't match, vibrates the device, plays an animation, resets the PIN input,
     *      and prompts the user to re-enter the passcode.
     */
    private void newPassCodeConfirmationValidation(){
        resetPinBox();
        if(newPassCode.equals(newPassCodeConfirmation)){
            final var username = AthMovilUtils.getPrefsString("username", PassCodeSetUpActivity.this);
            final var password = AthMovilUtils.getPrefsString("password", PassCodeSetUpActivity.this);
            AthMovilUtils.setPrefsString("pinUsername", username, PassCodeSetUpActivity.this);
            AthMovilUtils.setPrefsString("pinPassword", password, PassCodeSetUpActivity.this);
            AthMovilUtils.setPrefsString("pinCode", newPassCode, PassCodeSetUpActivity.this);

            if(firstTime){
                setResult(RESULT_OK);
                finish();
            } else {
                EventTracking.addEventTracking(className, "enter_new_passcode_updated");
                AlertDialogFragment.show(this, getString(R.string.set_up_pin), getString(R.string.session_pin_updated),
                        getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
            }
        } else {
            EventTracking.addEventTracking(className, "confirm_new_passcode_not_equal");
            AthMovilUtils.vibrateDevice(this, 500);
            binding.pinShakeBox.animate().translationX(-50).setInterpolator(new CycleInterpolator(3f)).setDuration(300);
            resetPinBox();
            if(firstTime){
                binding.tvPasscodeSetUpSubtitle.setText(R.string.enter_again);
            } else { binding.tvPasscodeSetUpDescription.setText(R.string.confirm_passcode); }
            newPassCode = "";
            newPassCodeConfirmation = "";
            isConfirmingPassCode = false;
        }
    }

    /**
     * Handles the removal of the last entered digit from the PIN sequence.<br>
     * The method determines which PIN (new pass code or confirmation) is currently being edited and removes its last character.
     * If the PIN is not empty when called, the method adjusts the visual state of the removed digit's spot (setting its alpha to 0.4)
     * and then updates the appropriate PIN (new pass code or confirmation) by removing its final character.
     */
    private void removeEnteredValue(){
        var enteredPIN = isConfirmingPassCode ? newPassCodeConfirmation : newPassCode;
        if(!enteredPIN.isEmpty()) {
            enteredPIN = enteredPIN.substring(0, enteredPIN.length() - 1);
            pinBoxArray[enteredPIN.length()].setAlpha((float) 0.4);
        }
        if(isConfirmingPassCode) { newPassCodeConfirmation = enteredPIN; } else { newPassCode = enteredPIN; }
    }

    /**
     * Sets the alpha (transparency) of each pin input field to 0.4, effectively resetting their visual state.
     */
    private void resetPinBox(){
        pinBoxArray[0].setAlpha((float) 0.4);
        pinBoxArray[1].setAlpha((float) 0.4);
        pinBoxArray[2].setAlpha((float) 0.4);
        pinBoxArray[3].setAlpha((float) 0.4);
    }

    /**
     * Configures click listeners for all buttons in the activity associated with the view, including: one button for each digit from 0-9,
     * a delete/back button, a close button and a logout button.<br><br>
     * Specific behaviors:
     * <ul>
     *      <li>Digits (0-9): Each click triggers the 'enteredPinHandler()' method,
     *          which appends the digit to the current entered PIN.</li>
     *      <li>Delete/Back: Pressing this calls 'removeEnteredValue()', removing
     *          the last entered digit from the active PIN.</li>
     *      <li>Close: If it's the first time the user sets the pass code, pressing this
     *          marks the logout and ends the activity; otherwise, it tracks the event and ends the activity.</li>
     *      <li>Logout: marks the logout and ends the activity.</li>
     * </ul>
     * The 'btnBiometrics' button is hidden.
     */
    private void setUpButtons(){
        binding.button0.setOnClickListener((view) -> enteredPinHandler("0"));
        binding.button1.setOnClickListener((view) -> enteredPinHandler("1"));
        binding.button2.setOnClickListener((view) -> enteredPinHandler("2"));
        binding.button3.setOnClickListener((view) -> enteredPinHandler("3"));
        binding.button4.setOnClickListener((view) -> enteredPinHandler("4"));
        binding.button5.setOnClickListener((view) -> enteredPinHandler("5"));
        binding.button6.setOnClickListener((view) -> enteredPinHandler("6"));
        binding.button7.setOnClickListener((view) -> enteredPinHandler("7"));
        binding.button8.setOnClickListener((view) -> enteredPinHandler("8"));
        binding.button9.setOnClickListener((view) -> enteredPinHandler("9"));
        binding.buttonDeleteBack.setOnClickListener((view) -> removeEnteredValue());

        binding.ivPasscodeSetUpClose.setOnClickListener((view) -> {
            if(firstTime){
                AppManager.getApplicationInstance().setPinEntryViewLogout(true);
            } else {
                final var tracking = isConfirmingPassCode ? "confirm_new_passcode_exit_btn_selected" : "enter_new_passcode_exit_btn_selected";
                EventTracking.addEventTracking(className, tracking);
            }
            finish();
        });

        pinBoxArray = new TextView[PASS_CODE_LENGTH];
        pinBoxArray[0] = binding.pinBox0;
        pinBoxArray[1] = binding.pinBox1;
        pinBoxArray[2] = binding.pinBox2;
        pinBoxArray[3] = binding.pinBox3;

        // Biometrics are not offered on this screen
        binding.btnBiometrics.setVisibility(View.INVISIBLE);

        // Logout button
        binding.btnPasscodeSetUpLogout.setOnClickListener((view) -> {
            AppManager.getApplicationInstance().setPinEntryViewLogout(true);
            finish();
        });
    }

    /**
     * Applies the theme, inflates the layout and configures the views according to whether this is the first set up.
     * @param savedInstanceState saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final var intent = getIntent();
        firstTime = intent.getBooleanExtra("firstTime", false);

        if(!firstTime) { AthMovilUtils.setOpenAnimation(this); }

        if(selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            if(firstTime){
                setTheme(R.style.AppTheme_HC);
            } else {
                setTheme(R.style.AppTheme_HC_NoActionBar);
            }

        } else {
            if(firstTime){ setTheme(R.style.AppTheme); }
        }
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding = PasscodeSetUpBinding.inflate(getLayoutInflater());

        // On Android 14 and later the root fits the system windows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }
        setContentView(binding.getRoot());

        if(firstTime){
            binding.llPasscodeSetUpHeaderContainer.setVisibility(View.GONE);
            binding.tbPasscodeSetUpTitle.setVisibility(View.VISIBLE);
            binding.tvPasscodeSetUpSubtitle.setVisibility(View.VISIBLE);
            binding.btnPasscodeSetUpLogout.setVisibility(View.VISIBLE);
        } else {
            binding.llPasscodeSetUpHeaderContainer.setVisibility(View.VISIBLE);
            binding.tbPasscodeSetUpTitle.setVisibility(View.GONE);
            binding.tvPasscodeSetUpSubtitle.setVisibility(View.GONE);
            binding.btnPasscodeSetUpLogout.setVisibility(View.GONE);
        }

        binding.vHeaderMarginTop.setVisibility(View.VISIBLE);
        setUpButtons();
    }

    /**
     * Sets the close animation if this is not the first set up
     */
    @Override
    public void onPause() {
        if(!firstTime) { AthMovilUtils.setCloseAnimation(this); }
        super.onPause();
    }

    /**
     * Function to be executed when backButton is pressed
     */
    public void passCodeSetUpOnBackPressed(){
        if(firstTime) { AppManager.getApplicationInstance().setPinEntryViewLogout(true); }
        finish();
    }

}
