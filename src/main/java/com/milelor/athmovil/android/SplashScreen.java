/*
 * Runs the launch screen: it shows the logo, pulls Firebase Remote Config values into shared
 * preferences, and checks for a forced update and a changed launcher icon before it picks the next
 * screen. A stored rooted-device flag skips all of that and opens RootedDeviceActivity after the
 * timeout. Otherwise control passes in order through validateForcedUpdate, its fetch listener,
 * validateIfIconChanged (or the ICON_CHANGE dialog), validatePermissions, validateHowAppWasOpened
 * and initialSetUp. The next screen depends on how the app was opened: a shortcut, a deep link,
 * SSO extras, an App2App purchase, or a delayed plain launch. Fields carry intent data and the
 * chosen destination between these steps, and the main-thread handler with its pending flags lets
 * onStop and onResume cancel and repost the delayed launches.
 */
package com.milelor.athmovil.android;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.databinding.SplashBinding;
import com.milelor.athmovil.android.model.responses.SessionStatusResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.objects.PurchaseResponse;
import com.milelor.athmovil.android.objects.CustomerProfile;
import com.milelor.athmovil.android.utils.PaddingInsetsHelper;
import com.milelor.athmovil.android.utils.LauncherIconManager;
import com.milelor.athmovil.android.utils.PaymentResponseHelper;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.view.activities.AuthorizeDeviceActivity;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.MaintenanceActivity;
import com.milelor.athmovil.android.view.activities.PurchaseActivity;
import com.milelor.athmovil.android.view.activities.RootedDeviceActivity;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidgetHelper;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;
import com.milelor.athmovil.android.viewModels.BusinessTokenViewModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import telemetry.TelemetryStarter;

@Instrumented
public class SplashScreen extends AthBaseActivity {

    /**
     * Bandera Tiempo que dura la aplicaci&oacute;n mostrando el SplashScreen.
     */
    private static final long SPLASH_TIMEOUT = 1000;
    /**
     * Data de compra APP to APP.
     */
    private PurchaseResponse purchaseRequest;
    /**
     * Bandera para la clase destino.
     */
    private Class<?> logInClassToShow;
    /**
     * Variable base config firebase
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Info del View Model del controlador de logIn.
     */
    private LoginActivityViewModel vm;
    /**
     * Identificador de la banca online.
     */
    private String onlineBankingId = null;
    /**
     * Clase de manejo de bindings
     */
    private SplashBinding splashBinding;
    /**
     * Id de usuario recibido desde la banca online.
     */
    private String userId = null;
    /**
     * Bundle de banca online.
     */
    private String onlineBankingBundle = null;
    /**
     * Bundle de aplicacion.
     */
    private String appBundle = null;
    /**
     * BusinessToken recibido desde el intent.
     */
    private String token;
    /**
     * Variable para transportar la información en Json obtenida del SDK.
     */
    private String jsonData = null;

    /**
     * Cart reference id for App2App.
     */
    private String cartReference = null;

    /**
     * Value of the shortcut_selected extra; a non-empty value is stored on AppManager and sends
     * the user straight to the dashboard.
     */
    private String shortcutSelected = null;

    /**
     * Variable que indica que la aplicaci&oacute;n se abre por medio de un Deep Link
     */
    private String deepLinkData = null;
    /**
     * ViewModel de token de negocio.
     */
    private BusinessTokenViewModel SplashVm;
    /**
     * Handler del Splash.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Banderas de lanzamiento pendiente del Splash.
     */
    private boolean launchPending = false;
    /**
     * Set while runnableRooted is posted but has not run yet, so that onResume can post it again
     * after onStop removed it.
     */
    private boolean rootedPending = false;
    /**
     * Runnable del handler del Splash.
     */
    private final Runnable runnable = () -> {
        // Cleared before opening the view, so a resume after this has run does not post the launch
        // a second time.
        launchPending = false;
        openCorrespondingView(logInClassToShow);
    };
    /* Runnable del handler del Splash. */
    private final Runnable runnableRooted = () -> {
        // Cleared for the same reason as launchPending, before the rooted screen opens.
        rootedPending = false;
        showRootedActivity();
    };

    /**
     * Extras of the launching intent, read in validatePermissions; when null, initialSetUp leaves
     * the SSO and purchase fields at null and the timer at zero.
     */
    private Bundle intentExtras;

    /**
     * Icon name from preferences after validateIconName, read in onCreate; validateIfIconChanged
     * compares it with the Remote Config value.
     */
    private String existingIconName;
    /**
     * Icon name taken from Remote Config, kept in a field so the ICON_CHANGE dialog handler can
     * apply it later.
     */
    private String newIconName;

    /**
     * bandera de cancelacion de lanceamiento de vistas.
     */
    private boolean canceledLaunch = false;


    /**
     * Enabled callback with an empty body, so the back button does nothing while the splash is
     * showing.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            //disable back
        }
    };

    /**
     * Read once when the instance is built, before onCreate runs; only the HIGH_CONTRAST ordinal
     * changes the theme.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CardBalanceWidgetHelper.updateP2pQrWidget(getApplicationContext());

        /* Se valida si esta habilitado el modo de alto contraste. */
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            // setTheme comes before the binding is inflated and set as content, so the layout is
            // built with the high-contrast style.
            setTheme(R.style.ThemeHighContrast);
        }

        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        splashBinding = SplashBinding.inflate(getLayoutInflater());
        setContentView(splashBinding.getRoot());

        existingIconName = LauncherIconManager.INSTANCE.validateIconName(AthMovilUtils.getPrefsString("personal_launcher_icon", this));

        // Only the name ChristmasIcon, in any letter case, swaps the splash logo; any other name
        // keeps the logo from the layout.
        if (existingIconName.equalsIgnoreCase("ChristmasIcon")) {
            splashBinding.ivSplashLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_christmas_logo));
        }

        PaddingInsetsHelper.Companion.setPaddingInsetsFor(getWindow().getDecorView(), AthMovilConstants.InsetsType.BOTTOM);

        // When isRooted is true the view models are never created and Remote Config is never
        // fetched; only the rooted screen follows, after SPLASH_TIMEOUT.
        if (AthMovilUtils.getPrefsBoolean("isRooted", false)) {
            rootedPending = true;
            handler.postDelayed(runnableRooted, SPLASH_TIMEOUT);
        } else {
            vm = new ViewModelProvider(this).get(LoginActivityViewModel.class);
            SplashVm = new ViewModelProvider(this).get(BusinessTokenViewModel.class);
            try {
                // An exception thrown while Remote Config is being set up shows the generic alert
                // with NO_CONNECTION, and its OK button finishes the activity.
                validateForcedUpdate();
            } catch (Exception err) {
                returnError();
            }
        }
    }

    @Override
    public void onPositiveClick(DialogFragment dialog, AthMovilConstants.AlertDialogId alertDialogId, Bundle bundle) {
        switch (alertDialogId) {
            case ERROR:
                // After a generic error the flow still goes on to the login destination.
                openCorrespondingView(logInClassToShow);
                dialog.dismiss();
                break;
            case NO_CONNECTION:
                dialog.dismiss();
                finish();
                break;
            case BUSINESS_UNAVAILABLE:
                // A callback schema is set only by wasOpenedBySDK. With a schema the calling app
                // gets CancelledPayment, otherwise BusinessUnavailable; after that the purchase
                // data is cleared and the splash closes.
                if (AppManager.getApplicationInstance().getCallbackSchema() != null) {
                    PaymentResponseHelper.sendResponse(this, "CancelledPayment", false, null, null);
                } else {
                    PaymentResponseHelper.sendResponse(this, "BusinessUnavailable", false, null, null);
                }

                AppManager.getApplicationInstance().clearPurchaseData();
                dialog.dismiss();
                finish();
                break;

            case ICON_CHANGE:
                // If the platform rejects the icon change with SecurityException, the exception is
                // reported and routing continues with LogInActivity, the same as when the icon has
                // not changed.
                try {
                    LauncherIconManager.INSTANCE.setLauncherIcon(this, newIconName);
                } catch (SecurityException exception) {
                    AppManager.submitException(exception);

                    logInClassToShow = LogInActivity.class;
                    validatePermissions();
                }
                break;
            default:
                super.onPositiveClick(dialog, alertDialogId, bundle);
        }
    }

    /**
     * Reanuda la vista.
     */
    @Override
    protected void onResume() {
        // Runnables are posted again only after onStop has set canceledLaunch, so the first resume
        // after onCreate does not add a second copy of a runnable already posted there.
        if (canceledLaunch) {
            if (launchPending) {
                handler.postDelayed(runnable, SPLASH_TIMEOUT);
            }
            if (rootedPending) {
                handler.postDelayed(runnableRooted, SPLASH_TIMEOUT);
            }
        }
        canceledLaunch = false;
        super.onResume();
    }

    /**
     * Pausa la vista.
     */
    @Override
    public void onStop() {
        // Removes both delayed runnables so that no screen opens while the splash is hidden; the
        // pending flags stay set so that onResume can post them again.
        canceledLaunch = true;
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableRooted);
        super.onStop();
    }

    public void returnError() {
        showErrorAlert(getString(R.string.error_alert_title), getString(R.string.generic_error),
                AthMovilConstants.AlertDialogId.NO_CONNECTION);
    }

    /**
     * Colca toda la configuración para manejar la actualziación obligatoria
     */
    public void validateForcedUpdate() {
        // Telemetry is started first, and it is initialized only when no Firebase token is stored
        // yet.
        initializeFirebaseApp();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        long cacheExpiration = AppManager.getApplicationInstance().getCacheExpiration();

        // The fetch interval comes from the app's cache expiration in seconds, and each fetch
        // stops waiting after 10 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .setFetchTimeoutInSeconds(10)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The listener is bound to this activity and does not check whether the task succeeded, so
        // the getters read whatever values Remote Config has active.
        mFirebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(SplashScreen.this, task -> {

                    try {

                        String minVersion = mFirebaseRemoteConfig.getString("forced_update_android_minimum_version");
                        boolean forcedUpdate = mFirebaseRemoteConfig.getBoolean("forced_update");

                        // Copies limits and feature flags into shared preferences so that later
                        // screens can read them there; regain_access_daily_attempts is converted
                        // by getIntForFirebaseLimit before it is stored.
                        AthMovilUtils.setPrefsInt("regain_access_daily_attempts", AthMovilUtils.getIntForFirebaseLimit(mFirebaseRemoteConfig.getString("regain_access_daily_attempts")), this);
                        AthMovilUtils.setPrefsLong("cards_logos_refresh_days", mFirebaseRemoteConfig.getLong("cards_logos_refresh_days"));
                        AthMovilUtils.setPrefsBoolean("use_regain_access_micro_services", mFirebaseRemoteConfig.getBoolean("use_regain_access_micro_services"), this);
                        AthMovilUtils.setPrefsBoolean("enable_chat_bot_flow_card", mFirebaseRemoteConfig.getBoolean("enable_chat_bot_flow_card"), this);
                        AthMovilUtils.setPrefsBoolean("enable_chat_bot_flow_enrollment", mFirebaseRemoteConfig.getBoolean("enable_chat_bot_flow_enrollment"), this);
                        AthMovilUtils.setPrefsBoolean("enable_chat_bot_flow_regain_access", mFirebaseRemoteConfig.getBoolean("enable_chat_bot_flow_regain_access"), this);
                        AthMovilUtils.setPrefsBoolean("enable_signup_zip_code", mFirebaseRemoteConfig.getBoolean("enable_signup_zip_code"), this);
                        AthMovilUtils.setPrefsBoolean("active_enrollment_with_plaid", mFirebaseRemoteConfig.getBoolean("active_enrollment_with_plaid"), this);



                        // Removes every non-digit to test whether a version was given at all. A
                        // value such as 3.1.0 becomes 310 and keeps the check; an empty value or
                        // one with no digits becomes empty and skips straight to the icon check.
                        String minVersionValFil = minVersion.replaceAll("\\D", "");

                        if (!TextUtils.isEmpty(minVersionValFil)) {
                            // MaintenanceActivity opens only when forced_update is true and
                            // compareVersions returns a positive number for the minimum version
                            // against the fixed version string; in every other case the icon check
                            // runs.
                            if (forcedUpdate && AthMovilUtils.compareVersions(minVersion, "20.0.1") > 0) {
                                startActivity(new Intent(SplashScreen.this, MaintenanceActivity.class));
                            } else {
                                validateIfIconChanged(mFirebaseRemoteConfig.getString("personal_launcher_icon"));
                            }
                        } else {
                            validateIfIconChanged(mFirebaseRemoteConfig.getString("personal_launcher_icon"));
                        }

                    } catch (Exception err) {
                        AppManager.submitException(err);
                    }

                });

    }

    /**
     * When the SSO extras are present, the error appears as a long toast and the flow goes on to
     * the login destination. Otherwise the device vibrates for 500 ms and a dialog with the given
     * id is shown, whose OK button is handled in onPositiveClick. wasOpenedBySSO also writes the
     * SSO values into AppManager.
     */
    public void showErrorAlert(String titleError, String detailError, AthMovilConstants.AlertDialogId alertId) {
        if (wasOpenedBySSO()) {
            Toast.makeText(this, detailError, Toast.LENGTH_LONG).show();
            openCorrespondingView(logInClassToShow);
        } else {
            AthMovilUtils.vibrateDevice(this, 500);
            AlertDialogFragment.show(this, titleError, detailError, getString(R.string.ok),
                    null, alertId, null);
        }
    }

    /**
     * An id of -1 falls back to the generic title or message. The alert uses BUSINESS_UNAVAILABLE
     * instead of ERROR only for business_invalid_message, so that its OK button answers the
     * calling app. This overload always shows a dialog and never a toast.
     */
    private void showErrorAlert(ErrorObject error) {
        AthMovilConstants.AlertDialogId alertId = AthMovilConstants.AlertDialogId.ERROR;
        String title;
        String detail;

        title = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.error_alert_title);
        detail = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.generic_error);
        alertId = error.getMessageId() == R.string.business_invalid_message
                ? AthMovilConstants.AlertDialogId.BUSINESS_UNAVAILABLE : alertId;

        AlertDialogFragment.show(this, title, detail, getString(R.string.ok),
                null, alertId, null);
    }

    /**
     * A changed icon is saved to preferences and announced, and routing is left to the dialog's OK
     * button; an unchanged icon goes straight to routing with LogInActivity as the destination.
     */
    private void validateIfIconChanged(String launcherIcon) {
        newIconName = LauncherIconManager.INSTANCE.validateIconName(launcherIcon);

        if (!existingIconName.equals(newIconName)) {
            AthMovilUtils.setPrefsString("personal_launcher_icon", newIconName, this);
            showChangeIconAlert();
        } else {
            logInClassToShow = LogInActivity.class;
            validatePermissions();
        }
    }

    private void showChangeIconAlert() {
        AlertDialogFragment.show(this,
                getString(R.string.change_app_icon_title),
                getString(R.string.change_app_icon_message),
                getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ICON_CHANGE, null);
    }

    private void showRootedActivity() {
        // Finishing the splash means that pressing back on the rooted screen does not come back
        // here.
        Intent intent = new Intent();
        intent.setClass(this, RootedDeviceActivity.class);
        this.startActivity(intent);
        finish();
    }

    /**
     * Metodo que nos permite inicializar Firebase.
     */
    private void initializeFirebaseApp() {
        try {
            if (TelemetryStarter.getFirebaseToken(this).isEmpty()) {
                TelemetryStarter.initialize(this);
            }
        } catch (Exception err) {
            AppManager.submitException(err);
        }
    }

    /**
     * Metodo que nos permite saber cu&aacut;l clase mostrar luego del Splash Screen.
     */
    private void validatePermissions() {
        // Reads the shortcut extra and the intent's data URI into fields before routing; any
        // exception is reported and AppManager.appLogout is called.
        try {
            intentExtras = getIntent().getExtras();

            if (intentExtras != null) {
                shortcutSelected = intentExtras.getString("shortcut_selected");
            }
            if (getIntent().getData() != null) {
                deepLinkData = getIntent().getData().toString();
            }
            validateHowAppWasOpened();

        } catch (Exception e) {
            AppManager.submitException(e);
            AppManager.appLogout(this);
        }
    }

    /**
     * A shortcut takes priority over a deep link, and a deep link over the default flow.
     */
    private void validateHowAppWasOpened() {
        if (wasOpenByShortcut()) {
            AppManager.getApplicationInstance().setShortcutSelected(shortcutSelected);
            openCorrespondingView(DashboardNavigationActivity.class);
        } else if (wasOpenedByDeepLink()) {
            // A deep link containing confirmDevice opens AuthorizeDeviceActivity without the logo
            // transition; any other link is stored on AppManager for the dashboard.
            if (deepLinkData.contains("confirmDevice")) {
                startActivity(new Intent(this, AuthorizeDeviceActivity.class));
            } else {
                AppManager.getApplicationInstance().setDeepLinkData(deepLinkData);
                openCorrespondingView(DashboardNavigationActivity.class);
            }
        } else {
            // Both values are reset before the default flow so that AppManager does not keep a
            // shortcut or link from an earlier launch.
            AppManager.getApplicationInstance().setShortcutSelected(null);
            AppManager.getApplicationInstance().setDeepLinkData(null);
            initialSetUp();
        }
    }

    private boolean wasOpenByShortcut() {
        return shortcutSelected != null && !shortcutSelected.isEmpty();
    }

    private boolean wasOpenedByDeepLink() {
        return deepLinkData != null && !deepLinkData.isEmpty();
    }

    /**
     * Needs both the bundleID and jsonData extras. It parses jsonData with Gson into
     * purchaseRequest and copies the purchase into AppManager. It returns true only when the
     * ecommerce id is empty; with an ecommerce id it stores the pending purchase, its alarm and
     * phone line but returns false, so initialSetUp takes the delayed launch path.
     */
    private boolean wasOpenedBySDK() {
        if (appBundle != null && jsonData != null) {
            Gson gson = new Gson();
            // purchaseRequest and token set here are read later by ValidateApp2AppData and
            // showApp2AppError.
            purchaseRequest = GsonInstrumentation.fromJson(gson, jsonData, PurchaseResponse.class);
            token = purchaseRequest.getBusinessToken();
            AppManager.getApplicationInstance().setCartReferenceId(cartReference);
            AppManager.getApplicationInstance().setPurchaseAppBundle(appBundle);
            AppManager.getApplicationInstance().setCallbackSchema(purchaseRequest.getCallbackSchema());
            AppManager.getApplicationInstance().setTransactionDate(purchaseRequest.getTransactionDate());
            AppManager.getApplicationInstance().setFromApp(true);
            AppManager.getApplicationInstance().setTotal(purchaseRequest.getTotal());
            AppManager.getApplicationInstance().setTax(
                    PaymentResponseHelper.validatePurchaseNullDouble(purchaseRequest.getTax()));
            AppManager.getApplicationInstance().setSubtotal(
                    PaymentResponseHelper.validatePurchaseNullDouble(purchaseRequest.getSubtotal()));
            AppManager.getApplicationInstance().setFee(purchaseRequest.getFee());
            AppManager.getApplicationInstance().setNetAmount(purchaseRequest.getNetAmount());
            AppManager.getApplicationInstance().setMetadata1(purchaseRequest.getMetadata1());
            AppManager.getApplicationInstance().setMetadata2(purchaseRequest.getMetadata2());
            AppManager.getApplicationInstance().setItemsSelectedList(purchaseRequest.getItemsSelectedList());

            String ecommerce = purchaseRequest.getEcommerceId();
            if (TextUtils.isEmpty(ecommerce)) {
                AppManager.getApplicationInstance().setPaymentId(purchaseRequest.getPaymentId());
                return true;
            } else {
                AppManager.getApplicationInstance().setHasPendingPurchase(true);
                // getLong returns 0 when purchaseTimeOut is absent, so 10 × 60 × 1000 = 600000 ms
                // is used in that case.
                if (purchaseTimer == 0) {
                    purchaseTimer = 10 * 60 * 1000; // Por defecto 10 min
                }
                AppManager.getApplicationInstance().setPurchaseAlarm(purchaseTimer);
                AppManager.getApplicationInstance().setEcommerceId(ecommerce);
                AppManager.getApplicationInstance().setPhoneLine(purchaseRequest.getPhoneNumber());
            }
        }

        return false;

    }

    /**
     * Metodo que verifica si la aplicacion fue invocada por SSO
     * para realizar el flujo desatendido.
     */
    private boolean wasOpenedBySSO() {
        // All three SSO values must be non-null. Each call that finds them also marks the session
        // as SSO in AppManager, including calls made from showErrorAlert.
        if (userId != null && onlineBankingId != null && onlineBankingBundle != null) {
            AppManager.getApplicationInstance().setComeFromSSO(true);
            AppManager.getApplicationInstance().setUserIdFromSSO(userId);
            AppManager.getApplicationInstance().setBankIdFromSSO(onlineBankingId);
            AppManager.getApplicationInstance().setAppBundleFromSSO(onlineBankingBundle);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Purchase time limit in milliseconds from the purchaseTimeOut extra; 0 means the 10-minute
     * default is used.
     */
    private long purchaseTimer;

    /**
     * Metodo que configura la inicializacion de la aplicacion.
     */
    @SuppressWarnings({"PMD.NPathComplexity", "PMD.CyclomaticComplexity"})
    public void initialSetUp() {
        // Resets the purchase, SSO and session state in AppManager before the extras of this
        // launch are read.
        AppManager.getApplicationInstance().clearPurchaseData();
        AppManager.getApplicationInstance().setComeFromSSO(false);
        AppManager.getApplicationInstance().setUserIdFromSSO(userId);
        AppManager.getApplicationInstance().setBankIdFromSSO(onlineBankingId);
        AppManager.getApplicationInstance().setAppBundleFromSSO(onlineBankingBundle);
        AppManager.getApplicationInstance().clearSessionData();

        // Fills the fields that wasOpenedBySSO and wasOpenedBySDK test next; without extras both
        // return false.
        if (intentExtras != null) {
            userId = intentExtras.getString("userIdKey");
            onlineBankingId = intentExtras.getString("onlineBankingIdKey");
            onlineBankingBundle = intentExtras.getString("onlineBankingBundleKey");
            appBundle = intentExtras.getString("bundleID");
            jsonData = intentExtras.getString("jsonData");
            cartReference = intentExtras.getString("cartReferenceId");
            purchaseTimer = intentExtras.getLong("purchaseTimeOut");
        } // Fin de if(getIntent().getExtras() != null)

        // SSO is checked before App2App. With neither, launchPending is set even if the activity
        // is already stopped, and in that case onResume posts the delayed launch instead.
        if (wasOpenedBySSO()) {
            authenticateSSOUser();
        } else if (wasOpenedBySDK()) {
            ValidateApp2AppData();
        } else {
            launchPending = true;
            if (!canceledLaunch) {
                handler.postDelayed(runnable, SPLASH_TIMEOUT);
            }
        }
    }

    private void ValidateApp2AppData() {
        // Tax and subtotal must pass validatePurchaseDataDouble, the total must also be non-null
        // and non-empty, and the items must pass validatePurchaseItemsData; any failure counts as
        // invalid.
        boolean invalidItemsTAX = !PaymentResponseHelper.validatePurchaseDataDouble(purchaseRequest.getTax());
        boolean invalidItemsSUBTOTAL = !PaymentResponseHelper.validatePurchaseDataDouble(purchaseRequest.getSubtotal());
        boolean invalidItemsTOTAL = purchaseRequest.getTotal() == null || purchaseRequest.getTotal().isEmpty() || !PaymentResponseHelper.validatePurchaseDataDouble(purchaseRequest.getTotal());
        boolean invalidItems = !PaymentResponseHelper.validatePurchaseItemsData(purchaseRequest);
        showApp2AppError(invalidItemsTAX || invalidItemsSUBTOTAL || invalidItemsTOTAL, invalidItems);
    }

    private void showApp2AppError(boolean invalidItemsHeader, boolean invalidItemsDetail) {
        // Any invalid header or item data shows the business-invalid alert, which uses
        // BUSINESS_UNAVAILABLE; only valid data reaches token handling.
        if (invalidItemsHeader || invalidItemsDetail) {
            showErrorAlert(new ErrorObject(R.string.business_invalid_title, R.string.business_invalid_message));
        } else {
            // A token equal to dummy, in any letter case, skips server validation and marks the
            // purchase as a dummy purchase.
            if (token.equalsIgnoreCase("dummy")) {
                AppManager.getApplicationInstance().setDummyPurchase(true);
                onBusinessTokenValid();
            } else {
                BusinessToken(token); //Buscar y validar el token de negocio.
            }
        }
    }

    private void BusinessToken(String pToken) {
        // A certificate pinning failure opens MaintenanceActivity, and other errors show their
        // mapped alert. A PurchaseResponse with a valid business stores the path and category and
        // continues; an invalid business shows the business-invalid alert, and any other result
        // type shows the generic ERROR alert built from ids of -1.
        SplashVm.validateBusinessToken(pToken, (pResult, pError) -> {
            if (pError != null) {
                if (!TextUtils.isEmpty(pError.getName()) && pError.getName().equalsIgnoreCase("network.error.certificate.pinning.failure")) {
                    startActivity(new Intent(SplashScreen.this, MaintenanceActivity.class));
                } else {
                    showErrorAlert(pError);
                }
            } else {
                if (pResult instanceof PurchaseResponse) {
                    PurchaseResponse responsePurchase = (PurchaseResponse) pResult;
                    if (responsePurchase.isBusinessValid()) {
                        AppManager.getApplicationInstance().setBusinessPath(responsePurchase.getPath());
                        AppManager.getApplicationInstance().setBusinessCategory(responsePurchase.getBusinessCategory());
                        onBusinessTokenValid();
                    } else {
                        showErrorAlert(new ErrorObject(R.string.business_invalid_title, R.string.business_invalid_message));
                    }
                } else {
                    showErrorAlert(new ErrorObject(-1, -1));

                }
            }
        });
    }

    /**
     * Stores the pending purchase, the raw JSON and the alarm time in AppManager, using 600000 ms
     * when no timer was given.
     */
    public void onBusinessTokenValid() {
        AppManager.getApplicationInstance().setHasPendingPurchase(true);
        AppManager.getApplicationInstance().setPurchaseJsonData(jsonData);
        if (purchaseTimer == 0) {
            purchaseTimer = 10 * 60 * 1000; // Por defecto 10 min
        }
        AppManager.getApplicationInstance().setPurchaseAlarm(purchaseTimer);

        // A dummy purchase calls clear on the extras bundle, sets a fixed sample CustomerProfile
        // and the PURCHASE transfer type, and opens PurchaseActivity directly; otherwise the login
        // destination opens.
        if (AppManager.getApplicationInstance().isDummyPurchase()) {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().clear();
            }

            Intent intent = new Intent();
            intent.setClass(this, PurchaseActivity.class);

            CustomerProfile user = new CustomerProfile();
            user.setCustomerPhone("7871234567");

            user.setCustomerEmail("email@example.com");
            user.setCustomerName("Jane Doe");

            AppManager.getApplicationInstance().setUser(user);
            AppManager.getApplicationInstance().setTransferType(AthMovilConstants.SendMoneyType.PURCHASE);

            startActivity(intent);
        } else {
            openCorrespondingView(logInClassToShow);
        }
    }

    private void authenticateSSOUser() {
        // Logs in with null arguments for the first two parameters; the reply comes back through
        // reviewResponse.
        vm.logInUser(null, null, this::reviewResponse);
    }

    private void reviewResponse(Object result, ErrorObject error) {
        if (error != null) {
            // Either device exception name sends the user to LogInActivity with
            // splashSsoAuthorizeDevice set; deviceNotAllowed tells that screen which of the two
            // exceptions occurred.
            boolean isDeviceNotAllowed = !TextUtils.isEmpty(error.getName())
                    && error.getName().contains("DeviceNotAllowedException");
            if (!TextUtils.isEmpty(error.getName()) && (error.getName().contains(
                    "DeviceNotAuthorizedException") || isDeviceNotAllowed)) {
                Intent intent = new Intent(this, LogInActivity.class);
                intent.putExtra("splashSsoAuthorizeDevice", true);
                intent.putExtra("deviceNotAllowed", isDeviceNotAllowed);
                startActivity(intent);
                finish();
            } else if (!TextUtils.isEmpty(error.getName()) && error.getName().equalsIgnoreCase("network.error.certificate.pinning.failure")) {
                startActivity(new Intent(SplashScreen.this, MaintenanceActivity.class));
            } else {
                // Any other error sets the SSO handshake flag, shows the error's message as a
                // toast and falls back to the login destination.
                AppManager.getApplicationInstance().setSSOHandshake(true);
                Toast.makeText(this, getString(error.getMessageId()), Toast.LENGTH_LONG).show();
                openCorrespondingView(logInClassToShow);
            }
        } else {
            successResponse(result);
        }
    }

    private void successResponse(Object response) {
        // A two-factor challenge passes the response, serialized to JSON, to LogInActivity and
        // finishes the splash; without a challenge the user data is loaded. Any other result type
        // clears the session and falls back to login.
        if (response instanceof SessionStatusResponse) {
            SessionStatusResponse object = (SessionStatusResponse) response;
            CardBalanceWidgetHelper.updateP2pQrWidget(getApplicationContext());

            if (object.isTwoFactorChallenge()) {
                Intent intent = new Intent(this, LogInActivity.class);
                intent.putExtra("splashSsoResponse", CardBalanceWidgetHelper.ObjectToJsonString(object));
                startActivity(intent);
                finish();
            } else {
                getUserData();
            }
        } else {
            AppManager.getApplicationInstance().clearSessionData();
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_LONG).show();
            openCorrespondingView(logInClassToShow);
        }
    }

    private void getUserData() {
        // Only a MainMenuResponse counts as success: the card list is reset to null, setLoginData
        // stores the menu data and the dashboard opens. An error or any other result clears the
        // session and goes to login.
        vm.getUserData((result, error) -> {
            if (error != null) {
                AppManager.getApplicationInstance().clearSessionData();
                Toast.makeText(this, getString(error.getMessageId()), Toast.LENGTH_LONG).show();
                openCorrespondingView(logInClassToShow);
            } else {
                if (result instanceof MainMenuResponse) {
                    MainMenuResponse objRespMainMenu = (MainMenuResponse) result;
                    AppManager.getApplicationInstance().setCardList(null);
                    AthMovilUtils.setLoginData(objRespMainMenu);
                    openCorrespondingView(DashboardNavigationActivity.class);
                } else {
                    AppManager.getApplicationInstance().clearSessionData();
                    Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                    openCorrespondingView(logInClassToShow);

                }
            }
        });
    }

    /**
     * Most routes end here. It starts the given class with a shared-element transition on the
     * splash logo, named splashLogoTransition, and adds a comesFrom extra of LOGIN. The splash is
     * not finished on success; an exception, such as the one setClass throws for a null class, is
     * reported and the splash finishes.
     */
    private void openCorrespondingView(Class<?> nextIntent) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, nextIntent);

            Pair<View, String> pair = new Pair<>(splashBinding.ivSplashLogo, "splashLogoTransition");
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, pair);

            intent.putExtra("comesFrom", "LOGIN");


            this.startActivity(intent, options.toBundle());
        } catch (Exception ex) {
            AppManager.submitException(ex);
            finish();
        }

    }
}
