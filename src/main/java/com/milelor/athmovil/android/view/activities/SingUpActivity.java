/*
 * Runs a three-page sign-up wizard (personal info, contact info, password) in one fragment
 * container, moved forward by a single floating button whose action depends on the current page.
 * Fragments push their field values and the button's enabled state through onFragmentResult, which
 * fills one shared SignUpInfo. On the contact page the entered data is posted to the view model,
 * and then an email-code dialog and a phone-code dialog are shown in turn. Once both codes come
 * back, the wizard moves to the password page, and a successful password post ends the activity
 * with the email and password in the result intent. A progress bar tracks the steps, and a loading
 * overlay blocks back presses while requests or delayed transitions are pending.
 */
package com.milelor.athmovil.android.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentAdapter;
import com.milelor.athmovil.android.c2.ActivityFragmentContainerBinding;
import com.milelor.athmovil.android.g2.SignUpInfo;
import com.milelor.athmovil.android.i2.a.SignUpContactInfoFragment;
import com.milelor.athmovil.android.i2.a.SignUpEmailVerificationDialog;
import com.milelor.athmovil.android.i2.a.SignUpPasswordFragment;
import com.milelor.athmovil.android.i2.a.SignUpPersonalInfoFragment;
import com.milelor.athmovil.android.i2.a.SignUpPhoneVerificationDialog;
import com.milelor.athmovil.android.j2.SignUpViewModel;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SingUpActivity extends AthBaseActivity implements FragmentListener {

    private ActivityFragmentContainerBinding binding;

    private SignUpViewModel vm;

    /**
     * Collects all entered values and both verification codes, and supplies the fields for both
     * view model posts.
     */
    private final SignUpInfo signUpInfo = new SignUpInfo();

    private final SignUpPersonalInfoFragment personalInfoFragment = new SignUpPersonalInfoFragment();

    private final SignUpContactInfoFragment contactInfoFragment = new SignUpContactInfoFragment();

    private final SignUpPasswordFragment passwordSetupFragment = new SignUpPasswordFragment();

    /**
     * The array order sets the page positions 0, 1 and 2 that the button switch and setProgression
     * rely on.
     */
    private final Fragment[] fragmentList = new Fragment[]{personalInfoFragment, contactInfoFragment, passwordSetupFragment};

    private FragmentAdapter fragmentAdapter;

    private boolean isOnBackPressedEnabled = true;

    /**
     * Set once the email code is returned; after that, the button on the contact page reopens the
     * phone dialog instead of posting the user info again.
     */
    private boolean isEmailCodeValidated;

    /**
     * One Bundle is reused for every fragment and dialog argument, and it carries signUpInfo under
     * the key "signUpInfo" once the contact step is reached.
     */
    private final Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vm = new ViewModelProvider(this).get(SignUpViewModel.class);

        binding = ActivityFragmentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.executePendingBindings();
        binding.setLifecycleOwner(this);

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(fragmentList)), binding.flFragmentContainer.getId(), null);
        binding.llFragmentContainerControls.setVisibility(View.VISIBLE);
        // The button starts disabled, and fragments enable it through the "enable_next_button"
        // flag in their results.
        setFabEnable(false);
        setProgression();

        binding.fabFragmentContainerNext.setOnClickListener(view -> {
            switch (fragmentAdapter.getCurrentFragmentPosition()) {
                case 0: {
                    // Disabled again before moving on, so the next page must report valid input
                    // before the button works.
                    setFabEnable(false);
                    fragmentAdapter.showNextFragment(bundle);
                    setProgression();
                    break;
                }
                case 1: {
                    // The phone dialog opens with no delay here, because the email was already
                    // verified on an earlier press.
                    if (isEmailCodeValidated) {
                        showPhoneVerificationBottomSheet(0);
                    } else {
                        validateUserInfo();
                    }
                    break;
                }
                case 2: {
                    // With no password stored, the button closes the activity instead of posting.
                    if (!TextUtils.isEmpty(signUpInfo.getPassword())) {
                        sendPassword();
                    } else {
                        finish();
                    }
                    break;
                }
            }
        });
    }

    private void setFabEnable(boolean enabled) {
        // Half alpha marks the disabled state visually, alongside setEnabled.
        binding.fabFragmentContainerNext.setAlpha(enabled ? 1f : 0.5f);
        binding.fabFragmentContainerNext.setEnabled(enabled);
    }

    /**
     * Maps page position to progress: 0 gives 20, 1 gives 40 and 2 gives 100. The values 60 and 80
     * are set directly when the email and phone codes arrive, and onResume puts the page value
     * back.
     */
    private void setProgression() {
        switch (fragmentAdapter.getCurrentFragmentPosition()) {
            case 0:
                binding.pbFragmentContainer.setProgress(20);
                break;
            case 1:
                binding.pbFragmentContainer.setProgress(40);
                break;
            case 2:
                binding.pbFragmentContainer.setProgress(100);
                break;
        }
    }

    /**
     * Hides the button, shows the overlay and blocks back presses; hideLoading undoes all three.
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

    private void validateUserInfo() {
        showLoading();
        // Posts the personal and contact data, and the callback receives either an error or a
        // success value.
        vm.postUserInformation(signUpInfo.getFirstName(),
                signUpInfo.getLastName(),
                signUpInfo.getBirthDateStamp(),
                signUpInfo.getEmail(),
                signUpInfo.getUnformattedPhoneNumber(),
                (success, error) -> {
                    if (error != null) {
                        hideLoading();
                        // Error names are compared case-insensitively to route the message. Email
                        // errors go to the email field, and the two fraud states go to the phone
                        // field with a fixed message. A primary phone error shows the invalid
                        // number message, an invalid phone error shows the server message, and
                        // anything else opens an alert dialog.
                        if (error.getName().equalsIgnoreCase("com.athm.exception.EmailAlreadyRegisteredException") || error.getName().equalsIgnoreCase("com.athm.exception.InvalidEmailFormatException")) {

                            contactInfoFragment.setEmailError(getString(error.getMessageId()));
                        } else if (error.getName().equalsIgnoreCase("com.athm.exception.CustomerDisabledFraudException") ||
                                error.getName().equalsIgnoreCase("com.athm.exception.CustomerPendingFraudVerificationException")) {

                            contactInfoFragment.setPhoneError(getString(R.string.phone_disabled_error_message));
                        } else if (error.getName().equalsIgnoreCase("com.athm.exception.PrimaryPhoneException")) {

                            contactInfoFragment.setPhoneError(getString(R.string.invalid_phone_number));
                        } else if (error.getName().equalsIgnoreCase("com.athm.exception.InvalidPhoneNumberException")) {

                            contactInfoFragment.setPhoneError(getString(error.getMessageId()));
                        } else {
                            AlertDialogFragment.show(this, getString(R.string.app_name), getString(error.getMessageId()),
                                    getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR, null);
                        }
                        return;
                    }

                    if (success != null) {
                        // Empty strings clear any field errors left over from an earlier failed
                        // attempt.
                        contactInfoFragment.setEmailError("");
                        contactInfoFragment.setPhoneError("");

                        bundle.putSerializable("signUpInfo", signUpInfo);
                        SignUpEmailVerificationDialog dialogFragment = new SignUpEmailVerificationDialog();
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getSupportFragmentManager(), "VALIDATE_EMAIL");
                        hideLoading();
                    } else {
                        hideLoading();
                        AlertDialogFragment.show(this, getString(R.string.app_name), getString(R.string.there_was_an_error_in_the_system),
                                getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
                    }
                });
    }

    private void sendPassword() {
        showLoading();
        // Sends everything gathered, both verification codes included, together with the password
        // in one request.
        vm.postPassword(signUpInfo.getFirstName(),
                signUpInfo.getLastName(),
                signUpInfo.getBirthDateStamp(),
                signUpInfo.getEmail(),
                signUpInfo.getVerificationCodeEmail(),
                signUpInfo.getUnformattedPhoneNumber(),
                signUpInfo.getVerificationCodePhone(),
                signUpInfo.getPassword(),
                (success, error) -> {
                    if (error != null) {
                        // Any error is shown on the password field with the server message, and
                        // loading is dropped so the user can try again.
                        passwordSetupFragment.setPasswordError(getString(error.getMessageId()));
                        hideLoading();
                        return;
                    }

                    if (success != null) {
                        // On success, the email is returned as "username" along with "password" in
                        // the result intent, set with RESULT_CANCELED, and the activity closes.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("username", signUpInfo.getEmail());
                        returnIntent.putExtra("password", signUpInfo.getPassword());
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    } else {
                        hideLoading();
                        AlertDialogFragment.show(this, getString(R.string.app_name), getString(R.string.there_was_an_error_in_the_system),
                                getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR, null);
                    }
                });
    }

    private void showPhoneVerificationBottomSheet(long delay) {
        // Runs after delay ms on the current thread's looper. The bundle is refreshed with
        // signUpInfo at that point, so it carries the email code stored just before, and the
        // loading state set by the caller is cleared once the dialog is shown.
        new Handler().postDelayed(() -> {
            bundle.putSerializable("signUpInfo", signUpInfo);
            SignUpPhoneVerificationDialog dialogFragment = new SignUpPhoneVerificationDialog();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "VALIDATE_PHONE");
            hideLoading();
        }, delay);
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode step, Bundle bundle) {
        // Every result with a bundle sets the button state, and a missing "enable_next_button" key
        // reads as false and disables the button.
        if (bundle != null) {
            setFabEnable(bundle.getBoolean("enable_next_button"));
        }

        switch (step) {
            case SING_UP_PERSONAL_INFO:
                // Each case returns early on a null bundle, so a null result changes nothing.
                if (bundle == null) return;
                signUpInfo.setFirstName(bundle.getString("firstName", ""));
                signUpInfo.setLastName(bundle.getString("lastName", ""));
                signUpInfo.setBirthDate(bundle.getString("birthDate", ""));
                break;
            case SING_UP_CONTACT_INFO:
                if (bundle == null) return;
                // The email is lowercased before it is stored, so later posts and the returned
                // username use the lowercase form.
                signUpInfo.setEmail(AthMovilUtils.convertToLowerCase(bundle.getString("email", "")));
                signUpInfo.setPhoneNumber(bundle.getString("phone", ""));
                break;
            case SING_UP_EMAIL_VERIFICATION:
                if (bundle == null) return;
                signUpInfo.setVerificationCodeEmail(bundle.getString("verification_code", ""));
                contactInfoFragment.setEmailValidated();
                // Loading stays on through the 800 ms delay and is cleared when the phone dialog
                // opens.
                showLoading();
                binding.pbFragmentContainer.setProgress(60);
                // With this flag set and the button enabled, a later press on the contact page
                // reopens the phone dialog without posting again.
                isEmailCodeValidated = true;
                setFabEnable(true);
                showPhoneVerificationBottomSheet(800);
                break;
            case SING_UP_PHONE_VERIFICATION:
                if (bundle == null) return;
                signUpInfo.setVerificationCodePhone(bundle.getString("verification_code", ""));
                contactInfoFragment.setPhoneValidated();
                showLoading();
                binding.pbFragmentContainer.setProgress(80);
                // The button stays disabled until the password page reports valid input.
                setFabEnable(false);
                new Handler().postDelayed(() -> {
                    // this.bundle is the shared field, because the parameter named bundle hides it
                    // here.
                    this.bundle.putSerializable("signUpInfo", signUpInfo);
                    fragmentAdapter.showNextFragment(this.bundle);
                    setProgression();
                    hideLoading();
                }, 800);
                break;
            case NEW_PASSWORD:
                if (bundle == null) return;
                // Only stores the password; the post happens when the button is pressed on page 2.
                signUpInfo.setPassword(bundle.getString("password", ""));
                break;
        }
    }

    @Override
    public void onFragmentBackPressed(boolean isOnBackPressedEnabled) {
        this.isOnBackPressedEnabled = isOnBackPressedEnabled;
    }

    /**
     * Back presses are dropped while loading is shown or while a fragment has turned them off.
     */
    @Override
    public void onBackPressed() {
        if (isOnBackPressedEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the progress value for the current page, replacing the 60 or 80 set during
        // verification.
        setProgression();
    }
}
