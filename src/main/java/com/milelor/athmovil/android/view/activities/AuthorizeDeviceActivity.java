/*
 * Gates the app on device authorization: it either waits for the user to confirm the device from
 * an email or, when the launching intent carries deviceNotAllowed, shows a failure state. In the
 * normal path the continue button unlocks after a delay. Pressing it fetches a push-messaging
 * token and passes it, with the stored username and SSO flag, to the view model; the answer either
 * finishes the screen, shakes it or shows an alert. The back paths and the not-allowed button
 * finish with result code 2, while a confirmed device finishes with RESULT_CANCELED. A separate
 * link lists installed mail apps in a chooser.
 */
package com.milelor.athmovil.android.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.AuthorizeDeviceBinding;
import com.milelor.athmovil.android.model.responses.DeviceVerificationResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.DeviceVerificationViewModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class AuthorizeDeviceActivity extends AthBaseActivity {

    /**
     * Re-enables the continue button. One instance is kept so the delayed post in
     * checkDeviceNotAllowed and the removal in onStop refer to the same runnable.
     */
    private final Runnable runnable = () -> enableBtnVerifiedDevice(true);
    /**
     * Read from the intent only when continue is pressed; when true, verification proceeds even if
     * no username is stored.
     */
    private boolean isSSO = false;
    /**
     * Set once in onCreate from the intent extra; true switches the screen to the failure layout
     * and skips the mail-app lookup in onResume.
     */
    private boolean deviceNotAllowed = false;
    private String username;
    private DeviceVerificationViewModel vm;
    private AuthorizeDeviceBinding binding;
    /**
     * Mail apps that handle a mailto: view intent, refreshed on every resume; it starts as an
     * empty list so it is never null.
     */
    private List<ResolveInfo> resInfo = new ArrayList<>();
    private PackageManager pm;

    /**
     * Routes system back to the same handler as the on-screen back arrow, so both finish with
     * result code 2.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            authorizeDeviceActivityOnBackPressed();
        }
    };
    /**
     * Read when the activity is constructed, so the value is ready when onCreate must choose the
     * theme.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt(
            "selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal()
    );

    /**
     * Vibrates and shakes the main layout to signal that the device is still not verified. The
     * cycle interpolator maps progress t to sin(2π·3·t), so the layout swings three times between
     * -50 and +50 pixels over 300 ms and ends where it started.
     */
    private void animateScreen(){
        AthMovilUtils.vibrateDevice(AuthorizeDeviceActivity.this, 500);
        binding.clAuthorizeDeviceMain.animate()
                .translationX(-50)
                .setInterpolator(new CycleInterpolator(3))
                .setDuration(300);
    }

    /**
     * Verifies with the stored username, the SSO flag and the push token, which may be null. The
     * loader is hidden first on every outcome. A DeviceNotAuthorizedException, or a response with
     * isVerifiedDevice false, counts as not yet confirmed and only shakes the screen so the user
     * can retry. Other errors show an alert, and any other result type shows the generic alert
     * through the -1 ids.
     */
    private void callDeviceWasVerified(String deviceToken) {
        vm.callDeviceWasVerified(username, isSSO, (result, error) -> {
            showLoading(false);
            if (error != null) {
                if (!TextUtils.isEmpty(error.getName()) && error.getName().contains("DeviceNotAuthorizedException")) {
                    animateScreen();
                } else {
                    showErrorAlert(error);
                }
            } else if (result instanceof DeviceVerificationResponse) {
                if (((DeviceVerificationResponse) result).getIsVerifiedDevice()) {
                    // A confirmed device ends the screen with RESULT_CANCELED rather than the code
                    // 2 used by the other exits.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    animateScreen();
                }
            } else {
                showErrorAlert(new ErrorObject(-1, -1));
            }
        }, deviceToken);
    }

    private void checkDeviceNotAllowed() {
        binding.ivAuthDeviceBack.setOnClickListener(v -> authorizeDeviceActivityOnBackPressed());
        if (!deviceNotAllowed) {
            enableBtnVerifiedDevice(false);
            // The button stays disabled for 5 seconds before the runnable enables it.
            binding.btnAuthDeviceContinue.postDelayed(runnable, 5000);

            binding.btnAuthDeviceContinue.setOnClickListener(v -> onClickContinue());
        } else {
            // Failure state: hides the mail link and the second description, and swaps in the
            // not-verified title, text and cancelled icon.
            binding.btnAuthDeviceContinue.setText(R.string.ok);
            binding.tvOpenDefaultEmail.setVisibility(View.GONE);
            binding.txtSecondDescription.setVisibility(View.GONE);
            binding.txtTitle.setText(R.string.auth_device_not_successfully);
            binding.txtFirstDescription.setText(R.string.auth_device_not_verified);
            binding.imgIconCancelled.setVisibility(View.VISIBLE);
            binding.imgIconEmail.setVisibility(View.GONE);

            binding.btnAuthDeviceContinue.setOnClickListener(v -> {
                setResult(2);
                finish();
            });
        }
    }

    private void enableBtnVerifiedDevice(boolean enabled) {
        binding.btnAuthDeviceContinue.setEnabled(enabled);
    }

    private void onClickContinue() {
        EventTracking.addEventTracking("AuthorizeDeviceActivity", "authorize_device_authorized_btn_pressed");
        if (getIntent().getExtras() != null) {
            // The SSO flag is reread on each press; without intent extras it keeps its previous
            // value.
            isSSO = getIntent().getExtras().getBoolean("splashSsoAuthorizeDevice", false);
        }
        // Without SSO a stored username is required; otherwise the screen finishes with result
        // code 2, as if the user had backed out.
        if (isSSO || !TextUtils.isEmpty(username)) {
            showLoading(true);
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed token request still verifies, passing null instead of a token.
                        if (task.isSuccessful()) {
                            String fcmToken = task.getResult();
                            callDeviceWasVerified(fcmToken);
                        } else {
                            callDeviceWasVerified(null);
                        }

                    });
        } else {
            setResult(2);
            finish();
        }
    }

    /**
     * Builds a chooser for installed mail apps: the first match is the chooser target and the rest
     * are added as initial intents. With three mail apps, app 0 is the target and apps 1 and 2
     * become two LabeledIntents. resInfo is not empty here because the link only gets this
     * listener when matches exist.
     */
    private void openInbox() {
        EventTracking.addEventTracking("AuthorizeDeviceActivity", "authorize_device_open_inbox_btn_pressed");
        ResolveInfo ri = resInfo.get(0);
        Intent intent = pm.getLaunchIntentForPackage(ri.activityInfo.packageName);
        Intent openInChooser = Intent.createChooser(intent, getString(R.string.auth_device_email_picker_title));

        List<LabeledIntent> intentList = new ArrayList<>();
        // Ignore first item because it was placed as initial intent
        for (int i = 1; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri2 = resInfo.get(i);
            String packageName = ri2.activityInfo.packageName;
            intent = pm.getLaunchIntentForPackage(packageName);
            // Each extra entry carries the app's package as its source package, together with the
            // app's own label and icon.
            intentList.add(new LabeledIntent(intent, packageName, ri2.loadLabel(pm), ri2.icon));
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[0]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Runs on every resume, so mail apps installed or removed while the screen was hidden are
     * picked up. With no match the link is hidden and its listener cleared.
     */
    private void setUpOpenInboxButton() {
        if (!deviceNotAllowed) {
            pm = getPackageManager();
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
            resInfo = pm.queryIntentActivities(emailIntent, 0);
            if (resInfo.isEmpty()) {
                binding.tvOpenDefaultEmail.setOnClickListener(null);
                binding.tvOpenDefaultEmail.setVisibility(View.GONE);
            } else {
                binding.tvOpenDefaultEmail.setOnClickListener(view ->{
                    openInbox();
                });
                binding.tvOpenDefaultEmail.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A title or message id of -1 falls back to the generic string, so ErrorObject(-1, -1) shows a
     * fully generic alert.
     */
    private void showErrorAlert(ErrorObject error) {
        String errorTitle = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.error_title_generic);
        String errorMessage = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message_generic);
        AlertDialogFragment.show(this, errorTitle,
                errorMessage,
                getString(R.string.ok), null,
                AthMovilConstants.AlertDialogId.ERROR_BACK, null);
    }

    private void showLoading(boolean show) {
        binding.rlContainerLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        // The continue button is disabled while the loader shows, so a second request can't be
        // started.
        enableBtnVerifiedDevice(!show);
    }

    public void authorizeDeviceActivityOnBackPressed() {
        setResult(2);
        EventTracking.addEventTracking("AuthorizeDeviceActivity", "authorize_device_back_button_pressed");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the high-contrast style applies when
        // the views are inflated.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()){
            setTheme(R.style.AppThemeHighContrast);
        }
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        if (getIntent().getExtras() != null) {
            deviceNotAllowed = getIntent().getExtras().getBoolean("deviceNotAllowed", false);
        }
        binding = AuthorizeDeviceBinding.inflate(getLayoutInflater());

        // From Android 14 the root fits system windows, so its content is padded clear of the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }

        setContentView(binding.getRoot());
        vm = new ViewModelProvider(this).get(DeviceVerificationViewModel.class);
        username = AthMovilUtils.getPrefsString("username", this);

        // Needs the binding and deviceNotAllowed set above, since it wires the buttons and may
        // start the 5-second delay.
        checkDeviceNotAllowed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking("AuthorizeDeviceActivity", "authorize_device_screen");
        setUpOpenInboxButton();
    }

    @Override
    public void onStop() {
        // Stopping cancels the pending enable and enables the button directly, so it is not left
        // disabled on return; onCreate, which disables it, does not run again.
        enableBtnVerifiedDevice(true);
        binding.btnAuthDeviceContinue.removeCallbacks(runnable);
        super.onStop();
    }
}
