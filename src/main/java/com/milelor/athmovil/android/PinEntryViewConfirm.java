/*
 * Second step of setting a PIN: it reads the pending PIN that an earlier screen saved under
 * "confirmPinCode" and compares it with four digits tapped here. On a match it saves the PIN as
 * "pinCode", clears the pending value, copies the saved "username" and "password" values into
 * "pinUsername" and "pinPassword", and closes. On a mismatch it vibrates, shakes the boxes and
 * clears the entry. The third mismatch reopens PinEntryView to start over. The four intent flags
 * logIn, changePin, settings and firstTime decide which exit buttons show and where back and exit
 * lead, and they are passed on unchanged whenever PinEntryView is reopened.
 */
package com.milelor.athmovil.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelor.athmovil.android.utils.AthMovilUtils;

public class PinEntryViewConfirm extends AthBaseActivity {

    /**
     * Target PIN, loaded from the "confirmPinCode" preference in onCreate and compared only once
     * four digits are typed.
     */
    String userPin = "";
    /**
     * Digits typed so far, 0 to 4 characters long; its length always equals the number of filled
     * boxes.
     */
    String userEntered;
    TextView titleView;

    ImageView passcodeLogo;
    TextView passcodeDisclosure;
    ImageButton buttonExit;
    boolean logIn;
    boolean changePin;
    boolean settings;
    boolean firstTime;

    Button buttonLogout, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    TextView pinBox0, pinBox1, pinBox2, pinBox3;
    View buttonDelete, pinShakeBox;

    final int PIN_LENGTH = 4;
    /**
     * Counts mismatches for this activity instance only; reaching 3 sends the user back to
     * PinEntryView.
     */
    int wrongPINcounter = 0;
    Context appContext;

    /**
     * Index i is the box for the (i+1)th digit, so the order given in onCreate must match the
     * on-screen order.
     */
    TextView[] pinBoxArray;

    /**
     * Clears the pending PIN first, then picks one exit by flag priority: changePin only closes;
     * settings turns the Settings use-PIN switch off unless "two_factor_authentication" is true;
     * firstTime reopens PinEntryView with the same flags; any other case marks a logout in
     * AppManager. Every branch ends in finish().
     */
    @Override
    public void onBackPressed() {

        AthMovilUtils.setPrefsString("confirmPinCode", "", this);

        if (changePin) {
            finish();
            return;
        } else if (settings) {
            if (!AthMovilUtils.getPrefsBoolean("two_factor_authentication", false)) {
                Settings.switchUsePinCode.setChecked(false);
            }
        } else if (firstTime) {
            Intent pinEntryViewIntent = new Intent(PinEntryViewConfirm.this, PinEntryView.class);
            pinEntryViewIntent.putExtra("logIn", logIn);
            pinEntryViewIntent.putExtra("changePin", changePin);
            pinEntryViewIntent.putExtra("settings", settings);
            pinEntryViewIntent.putExtra("firstTime", firstTime);
            startActivity(pinEntryViewIntent);
        } else {
            AppManager.getApplicationInstance().setPinEntryViewLogout(true);
        }
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_entry_view);

        userPin = AthMovilUtils.getPrefsString("confirmPinCode", this);
        appContext = this;
        userEntered = "";
        logIn = getIntent().getBooleanExtra("logIn", false);
        changePin = getIntent().getBooleanExtra("changePin", false);
        settings = getIntent().getBooleanExtra("settings", false);
        firstTime = getIntent().getBooleanExtra("firstTime", false);

        pinShakeBox = findViewById(R.id.pinShakeBox);
        buttonLogout = (Button) findViewById(R.id.buttonLogout);
        buttonExit = (ImageButton) findViewById(R.id.buttonExit);
        buttonDelete = findViewById(R.id.buttonDeleteBack);
        passcodeDisclosure = (TextView) findViewById(R.id.passcodeDisclosure);
        passcodeLogo = (ImageView) findViewById(R.id.passcodeLogo);

        // Exit is shown whenever logIn is false; changePin and settings also hide logout, so they
        // show only exit.
        if (!logIn) {
            buttonExit.setVisibility(View.VISIBLE);
        }

        if (changePin) {
            buttonLogout.setVisibility(View.GONE);
            buttonExit.setVisibility(View.VISIBLE);
        }

        if (settings) {
            buttonLogout.setVisibility(View.GONE);
            buttonExit.setVisibility(View.VISIBLE);
        }

        if (firstTime) {
            passcodeLogo.setVisibility(View.GONE);
            passcodeDisclosure.setText(R.string.enter_passcode_confirmation_message);
            passcodeDisclosure.setVisibility(View.VISIBLE);
        }

        // After the last character is dropped, the new length is the index of the box that held
        // it, e.g. "123" becomes "12" and box 2 is cleared. Nothing happens when no digit has been
        // typed.
        buttonDelete.setOnClickListener(v -> {
            if (userEntered.length() > 0) {
                userEntered = userEntered.substring(0, userEntered.length() - 1);
                pinBoxArray[userEntered.length()].setBackgroundResource(R.drawable.back);
            }
        });

        buttonLogout.setOnClickListener(v -> {
            AppManager.getApplicationInstance().setPinEntryViewLogout(true);
            finish();
        });
        // During first-time setup, exit goes straight back to PinEntryView; otherwise it follows
        // the onBackPressed rules.
        buttonExit.setOnClickListener(v -> {
            if (firstTime) {
                Intent pinEntryViewIntent = new Intent(PinEntryViewConfirm.this, PinEntryView.class);
                pinEntryViewIntent.putExtra("logIn", logIn);
                pinEntryViewIntent.putExtra("changePin", changePin);
                pinEntryViewIntent.putExtra("settings", settings);
                pinEntryViewIntent.putExtra("firstTime", firstTime);
                startActivity(pinEntryViewIntent);
                finish();
            } else {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.titleBox);
        titleView.setText(getString(R.string.confirm_your_pin_code));

        pinBox0 = (TextView) findViewById(R.id.pinBox0);
        pinBox1 = (TextView) findViewById(R.id.pinBox1);
        pinBox2 = (TextView) findViewById(R.id.pinBox2);
        pinBox3 = (TextView) findViewById(R.id.pinBox3);

        pinBoxArray = new TextView[]{
                pinBox0,
                pinBox1,
                pinBox2,
                pinBox3
        };

        // One listener serves all ten digit keys; each key's label text is the digit appended to
        // the entry.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;

                if (userEntered.length() < PIN_LENGTH) {
                    userEntered += button.getText();
                    // The new length minus one is the box for this digit, e.g. the third digit
                    // fills box 2.
                    pinBoxArray[userEntered.length() - 1].setBackgroundResource(R.drawable.back_fill);


                    if (userEntered.length() == PIN_LENGTH) {

                        if (userEntered.equals(userPin)) {

                            // Saving the match and clearing the pending value together means the
                            // confirm screen never keeps a PIN after it succeeds.
                            AthMovilUtils.setPrefsString("pinCode", userEntered, appContext);
                            AthMovilUtils.setPrefsString("confirmPinCode", "", appContext);

                            AthMovilUtils.setPrefsString("pinUsername", AthMovilUtils.getPrefsString("username", appContext), appContext);
                            AthMovilUtils.setPrefsString("pinPassword", AthMovilUtils.getPrefsString("password", appContext), appContext);

                            finish();
                        } else {

                            wrongPINcounter++;

                            AthMovilUtils.vibrateDevice(PinEntryViewConfirm.this, 500);
                            pinShakeBox.animate().translationX(-50).setInterpolator(new CycleInterpolator(3)).setDuration(300);

                            pinBoxArray[0].setBackgroundResource(R.drawable.back);
                            pinBoxArray[1].setBackgroundResource(R.drawable.back);
                            pinBoxArray[2].setBackgroundResource(R.drawable.back);
                            pinBoxArray[3].setBackgroundResource(R.drawable.back);

                            // The entry is reset after every wrong try, so the next tap starts
                            // again at box 0.
                            userEntered = "";

                            // The first and second mismatches show the invalid-code title and
                            // allow another try; the third reopens PinEntryView and closes this
                            // screen.
                            if (wrongPINcounter == 3) {
                                titleView.setText(getString(R.string.start_over));

                                Intent intent = new Intent(PinEntryViewConfirm.this, PinEntryView.class);
                                intent.putExtra("logIn", logIn);
                                intent.putExtra("changePin", changePin);
                                intent.putExtra("settings", settings);
                                intent.putExtra("firstTime", firstTime);
                                startActivity(intent);

                                finish();
                            } else {
                                titleView.setText(getString(R.string.invalid_code_please_confirm_your_pin_code));
                            }
                        }
                    }


                } else {
                    pinBoxArray[0].setBackgroundResource(R.drawable.back);
                    pinBoxArray[1].setBackgroundResource(R.drawable.back);
                    pinBoxArray[2].setBackgroundResource(R.drawable.back);
                    pinBoxArray[3].setBackgroundResource(R.drawable.back);

                    String letter = "" + button.getText();
                    pinBoxArray[letter.length() - 1].setBackgroundResource(R.drawable.back_fill);
                }


            }
        };

        // All ten keys share the listener above; each key's text supplies the digit it adds.
        button0 = (Button) findViewById(R.id.button0);
        button0.setOnClickListener(onClickListener);
        button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(onClickListener);
        button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(onClickListener);
        button3 = (Button) findViewById(R.id.button3);
        button3.setOnClickListener(onClickListener);
        button4 = (Button) findViewById(R.id.button4);
        button4.setOnClickListener(onClickListener);
        button5 = (Button) findViewById(R.id.button5);
        button5.setOnClickListener(onClickListener);
        button6 = (Button) findViewById(R.id.button6);
        button6.setOnClickListener(onClickListener);
        button7 = (Button) findViewById(R.id.button7);
        button7.setOnClickListener(onClickListener);
        button8 = (Button) findViewById(R.id.button8);
        button8.setOnClickListener(onClickListener);
        button9 = (Button) findViewById(R.id.button9);
        button9.setOnClickListener(onClickListener);
    }
}
