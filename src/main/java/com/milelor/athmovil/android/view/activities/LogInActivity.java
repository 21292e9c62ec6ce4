/*
 * Hosts the login screen: it switches between a passcode fragment and a credentials fragment,
 * sends fragment results to error dialogs or recovery flows, and asks once per instance for
 * location and then notification permission. onCreate registers the three result launchers and
 * copies the launching intent's extras into one shared bundle. It then builds a FragmentNavigator
 * over both fragments, or over the credentials fragment alone when the stored PIN is empty or
 * blocked. The selector button moves between the two fragments. Fragments report back through
 * onFragmentResult and through onFragmentBackPressed, which decides whether back closes the
 * screen.
 */
package com.milelor.athmovil.android.view.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.FragmentNavigator;
import com.milelor.athmovil.android.databinding.LoginBinding;
import com.milelor.athmovil.android.fragments.RegainPasswordDialogFragment;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.qa.LogsActivity;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.LauncherIconManager;
import com.milelor.athmovil.android.utils.PaddingInsetsHelper;
import com.milelor.athmovil.android.view.fragments.LogInCredentialsFragment;
import com.milelor.athmovil.android.view.fragments.LogInPasscodeFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;

@Instrumented
public class LogInActivity extends AthBaseActivity implements FragmentListener {

    private LoginBinding binding;
    /**
     * Both fragments are created once per activity instance and shared by the navigator and by
     * direct calls such as resetEnteredPin and autoLogin.
     */
    private final LogInPasscodeFragment logInPasscodeFragment = new LogInPasscodeFragment();
    private final LogInCredentialsFragment logInCredentialsFragment = new LogInCredentialsFragment();
    private FragmentNavigator fragmentAdapter;
    private ActivityResultLauncher enrollmentAndRegainAccessLauncher;
    private ActivityResultLauncher locationPermissionLauncher;
    private ActivityResultLauncher pushNotificationsPermissionLauncher;
    /**
     * Set by fragments through onFragmentBackPressed; while false, the back callback still
     * consumes the press but does nothing.
     */
    private boolean isOnBackPressedEnabled = true;
    /**
     * Order matters: index 0 is the passcode fragment and index 1 the credentials fragment,
     * matching the positions handled in setLoginSelector.
     */
    private final Fragment[] fragmentList = new Fragment[]{logInPasscodeFragment, logInCredentialsFragment};
    /**
     * One bundle is reused for every navigator call, so values put here by onCreate stay until the
     * selector overwrites them.
     */
    private final Bundle bundle = new Bundle();
    /**
     * Both keys record a refused permission, so later launches skip that prompt.
     */
    private final String LOCATION_PERMISSION_PREF_KEY = "locationPermissionDenied";
    private final String NOTIFICATIONS_PERMISSION_PREF_KEY = "notificationsPermissionDenied";
    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    loginActivityOnBackPressed();
                }
            };

    /**
     * Read when the instance is constructed, before onCreate, with DEFAULT's ordinal as the
     * fallback.
     */
    private final int selectedTheme =
            AthMovilUtils.getPrefsInt(
                    "selectedThemeKey",
                    AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

    private boolean requestPermissions = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Applied before the layout is inflated so the inflated views use the high-contrast style.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AppTheme_CVS_High_Contrast);
        }

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final String currentLauncherIconName = LauncherIconManager.INSTANCE.validateIconName(AthMovilUtils.getPrefsString(
                "personal_launcher_icon",
                this
        ));
        // Only an icon name equal to "ChristmasIcon", ignoring case, swaps the logo drawable.
        if (currentLauncherIconName.equalsIgnoreCase("ChristmasIcon")) {
            binding.ivAppLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cvs_secondary_logo_xmas));
        }

        PaddingInsetsHelper.Companion.setPaddingInsetsFor(
                getWindow().getDecorView(),
                AthMovilConstants.InsetsType.BOTTOM
        );

        // Launchers are registered here because registerForActivityResult must be called before
        // the activity reaches STARTED.
        createPermissionsListener();
        createNotificationsPermission();
        setEnrollmentAndRegainAccessResultListeners();
        final boolean isPinBlocked = AthMovilUtils.getPrefsBoolean("pinPadBlocked", false);
        final String pin = AthMovilUtils.getPrefsString("pinCode", this);


        // comesFrom is copied on every creation, unlike the splash values below.
        String comesFrom = getIntent().getStringExtra("comesFrom");
        bundle.putString("comesFrom", comesFrom);

        // A recreated screen has already handed the splash's session on.
        String splashSsoResponse = savedInstanceState == null ? getIntent().getStringExtra("splashSsoResponse") : null;
        bundle.putString("splashSsoResponse", splashSsoResponse);

        // Same rule as the SSO response: after recreation this is false whatever the intent holds.
        boolean splashSsoAuthorizeDevice = savedInstanceState == null && getIntent().getBooleanExtra("splashSsoAuthorizeDevice", false);
        bundle.putBoolean("splashSsoAuthorizeDevice", splashSsoAuthorizeDevice);

        boolean deviceNotAllowed = getIntent().getBooleanExtra("deviceNotAllowed", false);
        bundle.putBoolean("deviceNotAllowed", deviceNotAllowed);

        // A blocked or empty PIN leaves only the credentials fragment, hides the selector and
        // shows the forgot button; otherwise both fragments are used and the selector sets the
        // forgot button's visibility.
        if (isPinBlocked || TextUtils.isEmpty(pin)) {
            binding.ivLoginSelector.hide();
            fragmentAdapter = new FragmentNavigator(getSupportFragmentManager(), logInCredentialsFragment,
                    R.id.fl_login_fragment_container, bundle);
            binding.btnForgot.setVisibility(View.VISIBLE);

        } else {
            // The same slide pair is passed for both animation arguments of the navigator.
            int[] animations = {R.anim.slide_up, R.anim.slide_down};
            binding.ivLoginSelector.show();
            fragmentAdapter = new FragmentNavigator(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(fragmentList)),
                    R.id.fl_login_fragment_container, bundle, animations, animations);
        }

        this.setLoginSelector();

        binding.btnForgot.setOnClickListener(v -> onClickForgot());

        this.setTestingTools();

    }

    private void createNotificationsPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that this launcher
        // stays null; getNotificationsPermission uses the same guard before launching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pushNotificationsPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (!isGranted) {
                            AthMovilUtils.setPrefsBoolean(
                                    NOTIFICATIONS_PERMISSION_PREF_KEY,
                                    true,
                                    this
                            );
                        }
                    }
            );
        }
    }

    private void createPermissionsListener() {
        locationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // A refusal is stored, and either way the chain moves on, so location is
                    // always asked before notifications.
                    if (!isGranted) {
                        AthMovilUtils.setPrefsBoolean(LOCATION_PERMISSION_PREF_KEY, true, this);
                    }
                    getNotificationsPermission();
                }
        );
    }

    private void getLocationPermission() {
        // Skips the prompt when it was refused before or is already granted, and goes straight to
        // the notification step.
        if (AthMovilUtils.getPrefsBoolean(LOCATION_PERMISSION_PREF_KEY, false) ||
                AthMovilUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getNotificationsPermission();
        } else {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void getNotificationsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final NotificationManagerCompat builderNotification = NotificationManagerCompat.from(this);
            // Prompts only when the user has not refused before and notifications are currently
            // disabled.
            if (!AthMovilUtils.getPrefsBoolean(NOTIFICATIONS_PERMISSION_PREF_KEY, false) &&
                    !builderNotification.areNotificationsEnabled()) {
                pushNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private void setEnrollmentAndRegainAccessResultListeners() {
        enrollmentAndRegainAccessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only result code 0 leads to auto-login with the returned data, using false
                    // where onRequestCodePasswordValidated passes true.
                    if (result.getResultCode() == 0) {
                        logInCredentialsFragment.autoLogin(result.getData(), false);
                    }
                }
        );
    }

    /**
     * The selector and the forgot button are enabled or disabled together.
     */
    public void enableFab(final boolean enableFab) {
        binding.ivLoginSelector.setEnabled(enableFab);
        binding.btnForgot.setEnabled(enableFab);
    }


    public void loginActivityOnBackPressed() {
        if (isOnBackPressedEnabled) {
            // Clearing the shared-element transitions and the logo's transition name stops finish
            // from animating the logo back into the previous screen.
            getWindow().setSharedElementReturnTransition(null);
            getWindow().setSharedElementReenterTransition(null);
            binding.ivAppLogo.setTransitionName(null);
            finish();
        }
    }

    private void setLoginSelector() {
        binding.ivLoginSelector.setOnClickListener(v -> {
            // Position 0 means the passcode fragment is showing, so a click moves to credentials
            // and shows forgot; position 1 moves back to passcode and makes forgot INVISIBLE.
            // Clicks are ignored while the application reports loading.
            switch (fragmentAdapter.getCurrentFragmentPosition()) {
                case 0:
                    if (!AppManager.getApplicationInstance().isLoading()) {
                        // The partly entered PIN is cleared before leaving the passcode fragment.
                        logInPasscodeFragment.resetEnteredPin();
                        // The splash-derived values are cleared so a manual switch doesn't hand
                        // the splash session to the next fragment; deviceNotAllowed is left
                        // unchanged.
                        bundle.putString("comesFrom", "");
                        bundle.putString("splashSsoResponse", null);
                        bundle.putBoolean("splashSsoAuthorizeDevice", false);
                        fragmentAdapter.showNextFragment(bundle);
                        binding.ivLoginSelector.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_budget_categories));
                        binding.btnForgot.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (!AppManager.getApplicationInstance().isLoading()) {
                        bundle.putString("comesFrom", "");
                        bundle.putString("splashSsoResponse", null);
                        bundle.putBoolean("splashSsoAuthorizeDevice", false);
                        fragmentAdapter.showPreviousFragment(bundle);
                        binding.ivLoginSelector.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_passcode));
                        binding.btnForgot.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    public void onClickForgot() {
        // The launcher is set in onCreate; if this runs before that, the app logs out instead.
        if (enrollmentAndRegainAccessLauncher != null) {
            // The preference chooses between the microservice and the standard regain-access
            // screen.
            Class<?> activityClass = AthMovilUtils.getPrefsBoolean(
                    "use_regain_access_micro_services", false) ? RegainAccessActivityMS.class : RegainAccessActivity.class;

            enrollmentAndRegainAccessLauncher.launch(
                    new Intent(this, activityClass)
            );
        } else {
            AppManager.appLogout(AppManager.getApplicationInstance());
        }
    }

    public void onClickSingUp() {
        if (enrollmentAndRegainAccessLauncher != null) {
            Class<?> activityClass = AthMovilUtils.getPrefsBoolean(
                    "active_enrollment_with_plaid", false) ? EnrollmentPlaidActivity.class : EnrollmentActivity.class;
            enrollmentAndRegainAccessLauncher.launch(new Intent(this, activityClass));
        } else {
            AppManager.appLogout(AppManager.getApplicationInstance());
        }
    }

    private void onShowErrorAlert(final ErrorObject error, final boolean fromPasscode) {
        // A null error does nothing. A passcode error named with InvalidPasswordException switches
        // to credentials, hides the selector and opens the regain-password dialog with no alert. A
        // name containing LockedException switches and still shows the alert.
        if (error != null) {
            if (!TextUtils.isEmpty(error.getName()) && fromPasscode) {
                // Matching is by substring, so "CustomerATHMLockedException" from the passcode
                // fragment takes the LockedException branch, then showErrorAlert gives it the
                // regain-access dialog.
                if (error.getName().contains("InvalidPasswordException")) {
                    binding.ivLoginSelector.callOnClick();
                    binding.ivLoginSelector.hide();
                    RegainPasswordDialogFragment.show(getSupportFragmentManager());
                    return;
                } else if (error.getName().contains("LockedException")) {
                    binding.ivLoginSelector.callOnClick();
                }
            }
            showErrorAlert(error);
        }
    }

    private void showErrorAlert(final ErrorObject error) {
        String title;
        String message;
        // A message id of -1 selects the no-network texts; a title id of -1 falls back to the
        // generic error title.
        if (error.getMessageId() == -1) {
            title = getString(R.string.network_error_no_network_title);
            message = getString(R.string.network_error_no_network_message);
        } else {
            title = error.getTitleId() != -1 ? getString(error.getTitleId())
                    : getString(R.string.error_alert_title);
            message = getString(error.getMessageId());
        }
        AlertDialogId alertDialogId = AlertDialogId.ERROR;
        String positiveText = getString(R.string.txt_ok);
        String negativeText = null;
        // A customer lock turns the dialog into two buttons, regain access and OK, and hides the
        // selector so the passcode fragment can't be reopened.
        if (!TextUtils.isEmpty(error.getName()) && error.getName().contains("CustomerATHMLockedException")) {
            positiveText = getString(R.string.regain_access_title);
            negativeText = getString(R.string.txt_ok);
            alertDialogId = AlertDialogId.BLOCKED_REGAIN_ACCESS;
            binding.ivLoginSelector.hide();
        }
        // The forced-update message opens MaintenanceActivity instead of a dialog, so the title
        // and button texts built above go unused.
        if (error.getMessageId() == R.string.forced_update_message) {
            startActivity(new Intent(this, MaintenanceActivity.class));
        } else {
            AlertDialogFragment.show(this, title, message, positiveText, negativeText, alertDialogId, null);
        }
    }

    @Override
    public void onPositiveClick(androidx.fragment.app.DialogFragment dialog, AlertDialogId alertDialogId, Bundle data) {
        // Choosing regain access on the blocked dialog starts the same flow as the forgot button.
        if (alertDialogId == AlertDialogId.BLOCKED_REGAIN_ACCESS) {
            onClickForgot();
        } else {
            super.onPositiveClick(dialog, alertDialogId, data);
        }
    }

    private void onRequestCodePasswordValidated(final Bundle data) {
        // A null bundle is ignored; otherwise its extras are wrapped in an Intent so autoLogin
        // takes the same input as an activity result.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtras(data);
            logInCredentialsFragment.autoLogin(intent, true);
        }
    }

    private void setTestingTools() {
        // Debug builds only: tapping the logo opens the environment sheet, and a LiveData observer
        // tied to this activity's lifecycle shows or hides the logs button.
        if (AppManager.getApplicationInstance().isDebugMode()) {
            binding.ivAppLogo.setOnClickListener(v -> showEnvironmentBottomSheet());
            AppManager.getApplicationInstance().getShowLogsButton().observe(this, isLoggerActive -> {
                if (isLoggerActive) {
                    binding.fabOpenLogcat.setVisibility(View.VISIBLE);
                    binding.fabOpenLogcat.setOnClickListener(v -> startActivity(new Intent(this, LogsActivity.class)));
                } else {
                    binding.fabOpenLogcat.setVisibility(View.GONE);
                    binding.fabOpenLogcat.setOnClickListener(null);
                }
            });
        }
    }

    @Override
    public void onFragmentResult(final AthMovilConstants.FragmentRequestCode requestCode, final Bundle data) {
        ErrorObject errorObject = null;
        // The error is taken only when errorData is an ErrorObject; otherwise it stays null and
        // onShowErrorAlert ignores it.
        if (data != null && data.getSerializable("errorData") instanceof ErrorObject) {
            errorObject = (ErrorObject) data.getSerializable("errorData");
        }

        switch (requestCode) {
            // The selector is clicked to switch to credentials and then hidden, and regain access
            // opens after a 500 ms delay on the main looper.
            case RESULT_CODE_REGAIN:
                binding.ivLoginSelector.callOnClick();
                binding.ivLoginSelector.hide();
                new Handler(Looper.getMainLooper()).postDelayed(this::onClickForgot, 500);
                break;
            case REQUEST_CODE_PASSWORD_VALIDATED:
                onRequestCodePasswordValidated(data);
                break;
            case SHOW_ERROR_ALERT:
                onShowErrorAlert(errorObject, false);
                break;
            case SHOW_ERROR_ALERT_PASSCODE:
                onShowErrorAlert(errorObject, true);
                break;
            // Same switch and hide as the regain case, without opening regain access.
            case PASSCODE_BLOCKED:
                binding.ivLoginSelector.callOnClick();
                binding.ivLoginSelector.hide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentBackPressed(final boolean isOnBackPressedEnabled) {
        this.isOnBackPressedEnabled = isOnBackPressedEnabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first limits the permission chain to the first resume of this
        // instance; a recreated instance starts at true again, and the stored refusals stop repeat
        // prompts.
        if (requestPermissions) {
            requestPermissions = false;
            getLocationPermission();
        }
    }
}
