package com.milelor.athmovil.android;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;

import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.qa.ConfigBottomSheetFragment;
import com.milelor.athmovil.android.qa.EnvironmentSettingsDialog;
import com.milelor.athmovil.android.qa.LogsActivity;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.HardwareKeyWatcher;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.LauncherIconManager;
import com.milelor.athmovil.android.utils.PaymentResponseHelper;
import com.milelor.athmovil.android.view.activities.BaseActivity;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonSyntaxException;

import biometric.BiometricHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class has all functionalities on app levels.
 */
public abstract class AthBaseActivity extends BaseActivity implements AlertDialogFragment.AlertDialogListener,
        SensorEventListener, Callback<Object> {

    /**
     * Field to detect if the watcher is in use to return the user.
     */
    private boolean isKeyWatcherInUse;

    /**
     * The bottom sheet fragment to allow config server environment the app.
     */
    private ConfigBottomSheetFragment bottomSheetFragment;

    /**
     * The advance configuration dialog.
     */
    private EnvironmentSettingsDialog configServerFragment;

    /**
     * This field validates if user has registered fingerprint on device.
     */
    private boolean isFingerprintRegistered = false;

    /**
     * This object is for checking hardware keys.
     */
    private final HardwareKeyWatcher hardwareKeyWatcher = new HardwareKeyWatcher(this);

    /**
     * Fields to Shake functionality
     */
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;

    /**
     * The keyguard manager.
     */
    private KeyguardManager keyguardManager;

    /**
     * The biometric manager.
     */
    private BiometricHelper biometricManager;

    /**
     * The content root of the activity, used to find the view currently shown.
     */
    private ViewGroup viewGroup;

    /**
     * The splash view placed over the window while the app leaves the foreground.
     */
    private View vSplashScreen;

    /**
     * This boolean is to help the app to check if it was minimized or put in the Background.
     */
    private boolean wasInBackground;

    /**
     * Cancels the pending purchase, if there is one.
     */
    private void cancelPurchase() {
        // This does nothing when no purchase is pending. Otherwise the flag is cleared and the
        // purchase timer is stopped.
        if (AppManager.getApplicationInstance().getHasPendingPurchase()) {
            AppManager.getApplicationInstance().setHasPendingPurchase(false);

            // Cancel the purchase timer
            AppManager.getApplicationInstance().cancelPurchaseTimer();
        }
    }

    /**
     * Stores whether contact names replace phone numbers and asks for the transactions to be refreshed.
     *
     * @param canActivateValue => The boolean value that must be set.
     */
    private void canActivate(final boolean canActivateValue) {
        AthMovilUtils.setPrefsBoolean("replace_phone_number_with_contact_name", canActivateValue,
                this);
        AppManager.getApplicationInstance().setRefreshTransactions(true);
    }

    /**
     * Watches the home and recent apps keys to cover the screen when the app leaves the foreground.
     */
    private void getRecentAppsEvents() {
        try {
            hardwareKeyWatcher
                    .setOnHardwareKeysPressedListenerListener(new HardwareKeyWatcher.HardwareKeysListener() {
                        @Override
                        public void onHomePressed() {
                            if (!isKeyWatcherInUse) {
                                // set background.
                                AthBaseActivity.this.setViewBackground();
                            }
                        }

                        @Override
                        public void onRecentAppsPressed() {
                            if (!isKeyWatcherInUse) {
                                // set background.
                                AthBaseActivity.this.setViewBackground();
                            }
                        }
                    });
            hardwareKeyWatcher.startWatch();
        } catch (IllegalArgumentException | SecurityException | ClassCastException exception) {
            AppManager.appLogout(this);
        }
    }

    /**
     * Loads the main menu data of the logged in user.
     */
    private void getUserData() {
        final Call<Object> call = (Call) RequestExecutor.getInstance().getClient().getMainMenu();
        // The mocked main menu is read from a raw resource and wrapped as a successful String
        // response. It then goes through onResponse exactly like a network reply.
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            final String str = JsonAssetReader.Companion
                    .getJsonDataFromAsset(AppManager.getApplicationInstance().getResources()
                            .openRawResource(R.raw.mainmenu));
            this.onResponse(call, Response.success(str));
        } else {
            call.enqueue(this);
        }
    }

    /**
     * Function to remove the background view as needed.
     */
    private void removeViewBackground() {
        final String activityName = getClass().getSimpleName();
        final ViewManager manager = AppManager.getApplicationInstance().getWindowManager();
        // The cover is never removed when SplashScreen resumes, so the flag stays set until
        // another activity resumes. The flag is cleared only when this activity holds a cover
        // view.
        if (isKeyWatcherInUse && !activityName.equals("SplashScreen") && manager != null) {
            // Removes the splash view and marks the watcher as not in use.
            if (vSplashScreen != null) {
                manager.removeView(vSplashScreen);
                isKeyWatcherInUse = false;
            }
        }
    }

    /**
     * Function to set the current view to check which activity was before and retrieve it as needed.
     */
    private void setCurrentView() {
        if (viewGroup.getParent() instanceof ViewGroup) {
            final View tempView = viewGroup.getChildAt(0);
            AppManager.getApplicationInstance().setOriginalView(tempView);
        }
    }

    /**
     * Covers the window with the splash view when the current view is the one stored as original.
     */
    private void setViewBackground() {
        try {
            if (viewGroup.getParent() instanceof ViewGroup) {
                final View currentView = AppManager.getApplicationInstance().getOriginalView();
                final View tempView = viewGroup.getChildAt(0);
                vSplashScreen = View.inflate(this, R.layout.app_base, null);
                vSplashScreen.setBackgroundColor(getColor(R.color.splashColor));
                ImageView iconView = vSplashScreen.findViewById(R.id.imageView);
                String iconName = AthMovilUtils.getPrefsString("personal_launcher_icon", this);
                iconName = LauncherIconManager.INSTANCE.validateIconName(iconName);
                if (iconName.equalsIgnoreCase("ChristmasIcon")) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.athmovil_christmas_logo));
                }
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(16, 9, PixelFormat.TRANSLUCENT);
                // The cover is added only when the first child of the content root has the id
                // stored by setCurrentView. That id is recorded on the last resume, so the cover
                // goes over the screen the user is on.
                if (currentView != null && currentView.getId() == tempView.getId()) {
                    final WindowManager tempWindow = getWindow().getWindowManager();
                    tempWindow.addView(vSplashScreen, layoutParams);
                    // The window manager is stored on the application so removeViewBackground can
                    // remove the cover from whichever activity resumes next. The flag stops
                    // another home or recent apps press from adding a second cover.
                    AppManager.getApplicationInstance().setWindowManager(tempWindow);
                    isKeyWatcherInUse = true;
                }
            }
        } catch (IllegalArgumentException | SecurityException | ClassCastException exception) {
            AppManager.appLogout(this);
        }
    }

    /**
     * This function helps the user to enable the logs activity by shaking his device.
     */
    private void shakeFunctionalitySetUp() {
        if ((AppManager.getApplicationInstance().isDebugMode()) && getSystemService(Context.SENSOR_SERVICE) instanceof SensorManager) {
            // When debug mode is off or the service is not a SensorManager, the shake fields keep
            // their defaults and mSensorManager stays null.
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mAccel = 10.0f;
            mAccelCurrent = SensorManager.GRAVITY_EARTH;
            mAccelLast = SensorManager.GRAVITY_EARTH;
        }
    }

    /**
     * Function to validate the contacts permission in order to show or not the Contact Name instead of a phone number.
     */
    private void validateContactsPermission() {
        final boolean boolValue = AthMovilUtils.getPrefsBoolean("replace_phone_number_with_contact_name", false);
        // The preference follows the contacts permission: it is set to false when the permission
        // is missing and to true when it is granted. canActivate is called only when the value
        // changes, so transactions are refreshed only then.
        if (!AthMovilUtils.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            if (boolValue) {
                canActivate(false);
            }
        } else if (!boolValue) {
            canActivate(true);
        }
    }

    /**
     * Validate the hardware watcher and removes the view from memory if it is needed.
     */
    private void validateSetBackgroundVariables() {
        if (hardwareKeyWatcher != null) {
            hardwareKeyWatcher.stopWatch();
        }
        // The cover is removed immediately only while it is still marked as added. The watcher is
        // stopped first so no key press can add it again.
        if (vSplashScreen != null && isKeyWatcherInUse) {
            getWindow().getWindowManager().removeViewImmediate(vSplashScreen);
        }
    }

    /**
     * Function to determine if device can authenticate with biometrics.
     *
     * @return boolean that indicates if biometric authentication is available.
     */
    public boolean isBiometricsAuthAvailable() {
        // 255: weak biometric authenticators; 0: success
        return this.biometricManager.canAuthenticate(255) == 0;
    }

    /**
     * Function to determine if a biometric is enrolled.
     *
     * @return true unless no biometric is enrolled.
     */
    public boolean isBiometricsEnrolled() {
        // 255: weak biometric authenticators; 11: none enrolled
        return this.biometricManager.canAuthenticate(255) != 11;
    }

    /**
     * Function to determine if the device is secured with a lock screen.
     *
     * @return true if the keyguard is secure.
     */
    public boolean isBiometricsSet() {
        // The keyguard manager stays null when the service is not a KeyguardManager, and then the
        // device counts as not secured.
        if (keyguardManager != null) {
            return keyguardManager.isKeyguardSecure();
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
        }
        try{
            // If the orientation resource cannot be read, the error is reported and the
            // orientation is left as declared.
            if (this.getResources().getBoolean(R.bool.only_vertical)){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            AppManager.submitException(e);
        }
        // The content root is kept so its first child can identify the screen shown when the app
        // leaves and returns.
        viewGroup = (ViewGroup) findViewById(android.R.id.content);
        super.onCreate(savedInstanceState);
        AthMovilUtils.setLanguage(this);
        bottomSheetFragment = new ConfigBottomSheetFragment();
        configServerFragment = new EnvironmentSettingsDialog();
        wasInBackground = false;

        if (getSystemService(Context.KEYGUARD_SERVICE) instanceof KeyguardManager) {
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }

        biometricManager = BiometricHelper.from(this);
        getRecentAppsEvents();

        // The stored fingerprint flag is true only when biometrics can authenticate, the lock
        // screen is secure and a biometric is enrolled. Otherwise it keeps its false default.
        if (isBiometricsAuthAvailable()) {
            isFingerprintRegistered = isBiometricsSet() && isBiometricsEnrolled();
        }

        AthMovilUtils.setPrefsBoolean("has_fp_hardware", isBiometricsAuthAvailable(),
                this);
        AthMovilUtils.setPrefsBoolean("has_fp_set", isFingerprintRegistered,
                this);
        // Shake set up
        shakeFunctionalitySetUp();
    }

    @Override
    protected void onDestroy() {
        validateSetBackgroundVariables();
        if (AthMovilUtils.isAppInBackground()) {
            this.wasInBackground = true;
            if (TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())) {
                RequestExecutor.getInstance().cancelCurrentCall();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        AthMovilUtils.startOver(this, true);
        Toast.makeText(getApplicationContext(), getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNegativeClick(androidx.fragment.app.DialogFragment dialog, AthMovilConstants.AlertDialogId alertDialogId, Bundle args) {
        AthMovilUtils.dismissDialog(dialog);
    }

    @Override
    public void onPause() {
        if (AthMovilUtils.isAppInBackground()) {
            wasInBackground = true;
            // Without an e-commerce id, leaving the app drops the running request and any pending
            // purchase. With one, both are kept.
            if (TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())) {
                RequestExecutor.getInstance().cancelCurrentCall();
                cancelPurchase();
            }
        }
        // Shake
        if (AppManager.getApplicationInstance().isDebugMode()) {
            // Registering and removing the listener use the same debug check as
            // shakeFunctionalitySetUp, the only place mSensorManager is assigned.
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onPositiveClick(androidx.fragment.app.DialogFragment dialog, AthMovilConstants.AlertDialogId alertDialogId, Bundle args) {
        if (alertDialogId == AthMovilConstants.AlertDialogId.ERROR_BACK || alertDialogId == AthMovilConstants.AlertDialogId.CONFIRMATION_BACK) {
            AthMovilUtils.dismissDialog(dialog);
            finish();
        } else if (alertDialogId == AthMovilConstants.AlertDialogId.LOGOUT) {
            AthMovilUtils.dismissDialog(dialog);
            AppManager.appLogout(this);
        } else if (alertDialogId == AthMovilConstants.AlertDialogId.RESULT_IS_OK) {
            // The result is set before finish so the calling activity receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            AthMovilUtils.dismissDialog(dialog);
            finish();
        } else if (alertDialogId == AthMovilConstants.AlertDialogId.CANCEL_PAYMENT_SERVICE) {
            AthMovilUtils.dismissDialog(dialog);
            // For a payment started from another app, the session is logged out and a cancelled
            // result is sent back. Otherwise only this screen closes.
            if (AppManager.getApplicationInstance().isFromApp()) {
                AppManager.appLogout(this);
                PaymentResponseHelper.sendResponse(this, "CancelledPayment", false, null, null);
            } else {
                finish();
            }
        } else if (alertDialogId == AthMovilConstants.AlertDialogId.EXPIRED_PAYMENT_SERVICE) {
            AthMovilUtils.dismissDialog(dialog);
            if (AppManager.getApplicationInstance().isFromApp()) {
                AppManager.appLogout(this);
                PaymentResponseHelper.sendResponse(this, "ExpiredPayment", false, null, null);
            } else {
                finish();
            }
        } else {
            AthMovilUtils.dismissDialog(dialog);
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // A failed status, an empty body, an invalid main menu or malformed JSON all end the same
        // way as onFailure: start over and show the server error.
        if (response.isSuccessful() && response.body() != null) {
            try {
                // The body is an Object, so its string form is parsed into a MainMenuResponse.
                final MainMenuResponse mainMenuResponse = JsonUtils.fromJson(response.body().toString(), MainMenuResponse.class);
                if (AthMovilUtils.isResponseValid("main_menu", "main_menu",
                        mainMenuResponse)) {
                    AthMovilUtils.setLoginData(mainMenuResponse);
                } else {
                    AthMovilUtils.startOver(this, true);
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error_message), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (final JsonSyntaxException exception) {
                AppManager.submitException(exception);
                AthMovilUtils.startOver(this, true);
                Toast.makeText(getApplicationContext(), getString(R.string.server_error_message), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            AthMovilUtils.startOver(this, true);
            Toast.makeText(getApplicationContext(), getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method prepares the app when it is resumed.
     */
    @Override
    protected void onResume() {
        AppManager.getApplicationInstance().setCurrentActivity(this);
        // The cover is removed before the current view is recorded, so the view stored as original
        // is the screen content.
        removeViewBackground();
        setCurrentView();
        // onPause, onStop and onDestroy set this flag only when the whole app is in the
        // background, so this block runs once for each return to the foreground.
        if (wasInBackground) {
            wasInBackground = false;
            // The pending purchase is cancelled only when there is no e-commerce id. A payment
            // started from another app keeps its purchase across the background trip.
            if (TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())) {
                cancelPurchase();
            }
            if (AppManager.getApplicationInstance().isLoggedIn()) {
                getUserData();
            }
            validateContactsPermission();
        }
        // Shake.
        if (AppManager.getApplicationInstance().isDebugMode()) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        mAccelLast = mAccelCurrent;
        // The shake check compares the size of the acceleration vector with the previous reading.
        // At rest the size stays near 9.81, so the change is about 0 and mAccel decays by 10% per
        // event, from 10 to 9.0 after one event. A jump from 9.81 to 14.81 gives 10 * 0.9 + 5 =
        // 14, which passes the 12 threshold.
        mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
        float delta = mAccelCurrent - mAccelLast;
        mAccel = mAccel * 0.9f + delta;

        if (mAccel > 12.0f) {
            // The listener is removed before opening the logs screen so the readings that follow
            // in the same shake do not start it again. It is registered again in onResume.
            mSensorManager.unregisterListener(this);
            Intent intent = new Intent(this, LogsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        if (AthMovilUtils.isAppInBackground()) {
            wasInBackground = true;
            if (TextUtils.isEmpty(AppManager.getApplicationInstance().getEcommerceId())) {
                RequestExecutor.getInstance().cancelCurrentCall();
                cancelPurchase();
            }
        }
        super.onStop();
    }

    /**
     * This method is to show the advance configuration current and make it tap it to change it.
     */
    public void showAdvanceConfiguration() {
        // The isAdded check keeps the same dialog instance from being shown twice.
        if ((AppManager.getApplicationInstance().isDebugMode()) && !configServerFragment.isAdded()) {
            configServerFragment.show(getSupportFragmentManager(), configServerFragment.getTag());
        }
    }

    /**
     * This method is to show the environment options to change it.
     */
    public void showEnvironmentBottomSheet() {
        // The isAdded check keeps the same bottom sheet instance from being shown twice.
        if ((AppManager.getApplicationInstance().isDebugMode()) && !bottomSheetFragment.isAdded()) {
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        }
    }
}
