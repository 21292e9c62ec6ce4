/*
 * Gathers device, network, security and location attributes into one shared DeviceDataStore, then
 * returns them as JSON or through an async callback. The constructor copies the settings from a
 * CollectDeviceDataBuilder, creates and initializes the store, and hands that same store to the
 * root detector, the async device check task and, when sensor data is on, a sensor collector.
 * collect() picks what to gather from the configuration mode: mode 0 runs the security checks,
 * mode 1 also fills the device description fields, and mode 2 also starts sensors and reads
 * location, wifi and cell data. The Play Integrity client, the verify-apps listeners and the
 * location tracker are all given the store and write their results into it. getDataAsJson and
 * getDataAsync read the store, and both throw once releaseResources has set it to null.
 */
package com.rsa.mobilesdk.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.rsa.mobilesdk.sdk.nativeriskdetection.SecurityChecker;
import com.rsa.mobilesdk.sdk.sensors.SensorCollector;
import com.rsa.mobilesdk.sdk.verifyapps.HarmfulAppsResult;
import com.rsa.mobilesdk.sdk.verifyapps.IVerifyApps;
import com.rsa.mobilesdk.sdk.verifyapps.SafetyNetVerifyApps;
import com.rsa.mobilesdk.sdk.verifyapps.VerifyAppsEnabledResult;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;

import com.rsa.mobilesdk.sdk.callback.CallbackListener;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintAuth;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintContext;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintDetector;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintHardware;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintKeyStore;
import com.rsa.mobilesdk.sdk.fingerprint.FingerprintVerifier;
import com.rsa.mobilesdk.sdk.helpers.ContextHelper;
import com.rsa.mobilesdk.sdk.playintegrity.SafetyNetClient2;
import com.rsa.mobilesdk.sdk.sensorcontracts.SensorController;
import com.rsa.mobilesdk.sdk.sensordata.SensorDataSink;

/**
 * The DeviceDataCollector class collects attributes of the device that is
 * running this application.
 */
class DeviceDataCollector {
    /**
     * Application context used for every system service lookup, permission check and preference
     * read in this class.
     */
    private final Context appContext;

    /**
     * Looked up once in the constructor and reused for cell data, operator codes and the line
     * number.
     */
    private final TelephonyManager telephonyManager;

    private final boolean useSafetyNetVerifyApps;

    private RootDetector rootDetector;
    private AsyncDeviceCheckTask integrityChecker;
    private LocationTracker locationHelper;
    /**
     * Volatile because releaseResources sets it to null while other readers, such as the
     * harmful-apps listener, check it before writing; every public reader tests it for null first.
     */
    private volatile DeviceDataStore deviceData;
    private SafetyNetClient2 safetyNetClient;
    private IVerifyApps verifyAppsClient;
    private SensorController sensorCollector;

    /**
     * Collection mode. 0 gathers security data only. 1 adds device description fields. 2 also
     * starts sensors, reads location, wifi and cell data, and refreshes battery state when data is
     * read. Any other value makes collect() gather nothing.
     */
    private final int configuration;

    private final String safetyNetApiKey;
    private final boolean hashPhoneNumber;
    private final String screenSize;

    private final int locationTimeout;
    private final int locationSilentPeriod;
    private final int locationBestAgeMinutes;
    private final int locationMaxAgeDays;
    private final int locationMaxAccuracy;

    /**
     * Honoured only when risk-apps detection is off; see collectSecurityData.
     */
    private final boolean enableNativeRiskDetection;
    private final String projectNumber;
    private final String applicationName;
    private final String packageName;
    private final boolean useRiskappsDetection;

    private final boolean usePlayIntegrity;
    private final boolean usePhoneCall;
    /**
     * Last value computed by getPhoneState: "0" idle, "1" in a call or communication session, "2"
     * ringing.
     */
    private String phoneState = "0";

    /**
     * @param context              - application context
     * @param builder              - collection settings
     * @param enableWarmupOnCreate - passed on to the root detector and the async device check task
     */
    DeviceDataCollector(Context context, CollectDeviceDataBuilder builder,
                        boolean enableWarmupOnCreate) {
        releaseResources();
        // make sure we aren't holding on to resources
        appContext = context;
        configuration = builder.configuration;
        useSafetyNetVerifyApps = builder.useSafetyNetVerifyApps;
        safetyNetApiKey = builder.safetyNetApiKey;
        this.hashPhoneNumber = builder.hashPhoneNumber;
        this.screenSize = builder.screenSize;

        this.locationTimeout = builder.locationTimeout;
        this.locationSilentPeriod = builder.locationSilentPeriod;
        this.locationBestAgeMinutes = builder.locationBestAgeMinutes;
        this.locationMaxAgeDays = builder.locationMaxAgeDays;
        this.locationMaxAccuracy = builder.locationMaxAccuracy;

        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The store is built from the mode, and the builder's encryption, sensor, wifi and GCM
        // flags are copied onto it before initialize() runs below.
        deviceData = new DeviceDataStore(context, configuration);
        deviceData.enablePayloadEncryption = builder.enablePayloadEncryption;
        deviceData.publicKey = builder.publicKey;
        deviceData.publicKeySize = builder.publicKeySize;
        deviceData.publicKeyTransformation = builder.publicKeyTransformation;
        deviceData.secretKeyTransformation = builder.secretKeyTransformation;
        deviceData.enableSensorData = builder.enableSensorData;
        this.projectNumber = builder.projectNumber;
        usePlayIntegrity = builder.usePlayIntegrity;
        this.packageName = builder.packageName;
        this.applicationName = builder.applicationName;
        this.usePhoneCall = builder.usePhoneCall;
        useRiskappsDetection = builder.useRiskappsDetection;
        deviceData.enableWifiScan = builder.enableWifiScan;
        deviceData.enableGCMEncryption = builder.enableGCMEncryption;
        enableNativeRiskDetection = builder.enableNativeRiskDetection;

        // Runs after every store flag above has been set, and before the root detector and the
        // check task are handed the same store.
        deviceData.initialize();

        // enableWarmupOnCreate, which is the async argument of build, and the root-detection
        // logging flag are passed to both the detector and the check task.
        rootDetector = new RootDetector(context, enableWarmupOnCreate,
                    builder.enableRootDetectionLogging, deviceData);


        integrityChecker = new AsyncDeviceCheckTask(context, deviceData,
                enableWarmupOnCreate, builder.enableRootDetectionLogging);

        // A sensor collector is made only when sensor data is enabled and the store supplied a
        // sink. If creation throws IllegalArgumentException or IllegalStateException, the error is
        // logged and sensorCollector stays null, which collectByMode checks before starting it.
        if (builder.enableSensorData && deviceData.getSensorSink() != null) {
            try {
                // Combines the sensor service, a sink wrapping the store's sensor sink, a
                // lifecycle owner taken from the context, and the builder's sampling interval.
                sensorCollector = SensorCollector.create((SensorManager) context.getSystemService(Context.SENSOR_SERVICE),
                        new SensorDataSink(deviceData.getSensorSink()),
                        ContextHelper.getLifecycleOwner(context),
                        builder.sensorSamplingInterval
                );
            } catch (IllegalArgumentException e) {
                SdkLog.logException("CollectDeviceData", e);
            } catch (IllegalStateException e) {
                SdkLog.logException("CollectDeviceData", e);
            }
        }
    }

    // offset of the default time zone from GMT, in hours
    private String getTimeZoneOffset() {
        // getOffset returns milliseconds for the current instant, including daylight saving.
        // Dividing by 3.6e6, the milliseconds in an hour, as a double gives fractional hours:
        // 19800000 ms becomes "5.5" and -18000000 ms becomes "-5.0".
        return String.valueOf(TimeZone.getDefault()
            .getOffset(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            .getTime().getTime()) / 3.6e6);
    }

    /*
        Security checks plus the basic identifiers of the device data store
     */
    private void collectSecurityData(){
        // Runs first: the root check, then, when Play services are present, the Play Integrity,
        // risk-apps and verify-apps clients, each of which is handed the store.
        checkPlayIntegrity();

        // The native checker runs only when risk-apps detection is off. So the riskSource set here
        // and the "GOOGLE_PLAY" value set in checkPlayIntegrity can never both be written in the
        // same pass.
        if (enableNativeRiskDetection && !useRiskappsDetection) {
            // native risk detection without risk apps detection
            deviceData.riskSource = "OUTSEER";
            SecurityChecker.getInstance(appContext).assess(appContext);
        }

        integrityChecker.execute();

        // device data
        deviceData.timestamp = new Date();
        deviceData.timeZoneOffset = getTimeZoneOffset();
        deviceData.hardwareId = getHardwareId();
        deviceData.libraryVersion = getLibraryVersion();
        deviceData.phoneNumber = getPhoneNumber();
        deviceData.installationId = getInstallationId();
        // Phone state is read from the audio mode only when the builder enabled phone-call use;
        // otherwise the store's value is not touched.
        if (usePhoneCall) {
            deviceData.phoneState = getPhoneState();
        }
        // Gated on the wifi-scan flag. It builds the fingerprint helpers, and when the verifier
        // passes but hasFingerprint was false it calls enrollFingerprint. Each outcome is only
        // logged, and nothing here is written to the store.
        if (deviceData.enableWifiScan){
            FingerprintContext fpc = new FingerprintContext(appContext);
            FingerprintAuth fpa = new FingerprintAuth(fpc);
            boolean fingerPrintFlag = fpa.hasFingerprint();

            FingerprintHardware fph = new FingerprintHardware(appContext);
            FingerprintDetector fpd = new FingerprintDetector(fph);
            FingerprintKeyStore fpk = new FingerprintKeyStore(appContext);
            FingerprintVerifier fpv = new FingerprintVerifier(fpd, fpk);
            boolean verifierCheck = fpv.verify();
            if (verifierCheck == true){
                if (!(fingerPrintFlag)) {
                    fpa.enrollFingerprint();
                    LogInstrumentation.d("hasFingerprint", String.valueOf(fingerPrintFlag));
                }
                LogInstrumentation.d("isFingerprintVerified", String.valueOf(verifierCheck));

            }else{
                LogInstrumentation.d("isFingerprintVerified", String.valueOf(verifierCheck));
            }
        }

    }

    /*
        Device description fields of the device data store
     */
    private void populateDeviceFields(){
        // Runs only in modes 1 and 2. screenSize is passed straight through from the builder.
        deviceData.deviceModel = getDeviceModel();
        deviceData.isSupported = isSupported();
        deviceData.deviceName = getDeviceName();
        deviceData.platform = getPlatform();
        deviceData.osVersion = getOsVersion();
        deviceData.screenSize = screenSize;
        deviceData.language = getLanguage2();
        // May be null, or MobileAPI.I after a caught exception; see getMacAddress2.
        deviceData.macAddress = getMacAddress2();
        deviceData.androidId = getAndroidId();
    }

    private void collectByMode(int configuration) {

        // The branches build on each other. Each higher mode repeats the steps of the lower one
        // and adds more, and there is no default branch.
        switch (configuration) {
            case 0:
                collectSecurityData();
                break;
            case 1:
                collectSecurityData();
                populateDeviceFields();
                break;
            case 2:
                // In mode 2 sensors start before anything else, and only if the constructor
                // managed to create the collector.
                if(sensorCollector != null)
                    sensorCollector.start();
                collectSecurityData();
                populateDeviceFields();
                collectLocation();
                break;
        }
    }

    private void collectLocation(){

            try {
                // The tracker is created on the first mode 2 collect() and reused by later calls.
                // releaseResources stops it and drops it.
                if (locationHelper == null) {

                    LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

                    locationHelper = new LocationTracker(lm);

                }
                // Fixes go to the store's locationCallback, using the builder's timeout, silent
                // period, age limits and maximum accuracy.
                locationHelper.startTracking(this.appContext,
                        this.locationTimeout,
                        this.locationSilentPeriod,
                        this.locationBestAgeMinutes,
                        this.locationMaxAgeDays,
                        this.locationMaxAccuracy,
                        deviceData.locationCallback);


            } catch (Throwable e) {
            }


            // Any Throwable from tracking is swallowed above, so wifi, operator and cell data are
            // still collected when location setup fails.
            populateWifiInfo(deviceData.wifiDataSink);
            deviceData.mobileCountryCode = getMobileCountryCode();
            deviceData.mobileNetworkCode = getMobileNetworkCode();

            // getCellInfo never returns null, but either field may be null when no matching cell
            // was found.
            CellData cellData = getCellInfo();
            deviceData.cellId = cellData.cellId;
            deviceData.locationAreaCode = cellData.locationAreaCode;


    }

    private String getPhoneState() {

        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Only the audio mode is checked: MODE_IN_CALL and MODE_IN_COMMUNICATION count as off
        // hook, MODE_RINGTONE counts as ringing, and any other mode counts as idle.
        int currentMode = audioManager.getMode();
        if (AudioManager.MODE_IN_CALL == currentMode) {
            // phone is in call state.
            SdkLog.logDebug("Phone state ", "Phone state Off hook");
            phoneState = "1";
        } else if (AudioManager.MODE_IN_COMMUNICATION == currentMode) {
            // phone is in a communication session.
            SdkLog.logDebug("Phone state ", "Phone state Off hook");
            phoneState = "1";
        } else if (AudioManager.MODE_RINGTONE == currentMode) {
            // Phone is in ringing state.
            SdkLog.logDebug("Phone state ", "Phone state Ringing");
            phoneState = "2";
        } else {
            // Phone is idle.
            SdkLog.logDebug("Phone state ", "Phone state Idle");
            phoneState = "0";
        }
        // The result is also kept in the phoneState field.
        return phoneState;
    }

    String getInstallationId() {
        // The installation id is the application key kept in SdkPreferences, so it is the same on
        // every call for the same context.
        return SdkPreferences.getApplicationKey(appContext);
    }

    protected String getLibraryVersion() {
        return MobileAPI.I;
    }


    /**
     * @return The device MAC address, taken from the wifi connection or else from
     * the wlan0 interface. Null is returned if none was found or on API 30 and later.
     */
    @SuppressWarnings("MagicNumber")
    String getMacAddress2() {
        try {
            // for devices below 11
            if (Build.VERSION.SDK_INT < 30){

                // Only below API 30. The wifi connection's address is used unless it is null,
                // empty or the placeholder 02:00:00:00:00:00; in those cases the hardware address
                // of the wlan0 interface is read instead.
                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                String macAddress = wInfo.getMacAddress();
                if (macAddress != null && macAddress.length() != 0 &&
                        !macAddress.equals("02:00:00:00:00:00")) {
                    return macAddress;
                } else {
                    // Iterate all network interfaces to find wlan0
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    if (networkInterfaces != null) {
                        for (NetworkInterface networkInterface :
                                Collections.list(networkInterfaces)) {
                            if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                                if (hardwareAddress == null) {
                                    // A wlan0 interface with no hardware address returns null at
                                    // once, without checking the other interfaces.
                                    return null;
                                }
                                StringBuilder buf = new StringBuilder();
                                for (byte hardwareByte : hardwareAddress) {
                                    // Each byte is masked to 0–255 and printed as hex without zero
                                    // padding, then the trailing colon is removed. The bytes 0x0A,
                                    // 0x1B give "a:1b:" and finally "a:1b".
                                    buf.append(Integer.toHexString(hardwareByte & 0xFF) + ":");
                                }

                                if (buf.length() > 0) {
                                    buf.deleteCharAt(buf.length() - 1);
                                }

                                return buf.toString();
                            }
                        }
                    }
                }
            }
            // Reached on API 30 and later, or when no interface named wlan0 exists.
            return null;
        } catch (SocketException | SecurityException | NullPointerException e) {
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
            // Socket, security and null-pointer failures return MobileAPI.I, not null.
            return MobileAPI.I;
        }
    }

    /**
     * Populates the wifiDataSink objects fields with attributes from the
     * device's current active wifi connection.
     */
    void populateWifiInfo(DeviceDataStore.WifiDataSink wifiDataSink) {
        // A null sink is ignored, and a null connection info leaves the sink unchanged.
        if (wifiDataSink != null) {
            try {
                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                    wifiDataSink.setWifiInfo(wifiInfo);
            } catch (SecurityException e) {
                // Without permission the sink is cleared and released, so no wifi data from
                // earlier calls stays in it.
                wifiDataSink.clear();
                wifiDataSink.release();
                SdkLog.logErrorMessage("CollectDeviceData", e.toString());
            }
        }
    }

    /**
     * Always reports support; no device check is made.
     */
    boolean isSupported() {
        return true;
    }

    /**
     * Releases the clients, detectors, sensors, location tracking and finally the store. Nulling
     * deviceData makes later getDataAsJson and getDataAsync calls throw IllegalStateException, and
     * makes getSessionId return null.
     */
    public void releaseResources() {
        if (safetyNetClient != null) {
            safetyNetClient.release();
            safetyNetClient = null;
        }

        if (verifyAppsClient != null) {
            verifyAppsClient.releaseResources();
            verifyAppsClient = null;
        }

        if (rootDetector != null) {
            rootDetector.releaseResources3();
            rootDetector = null;
        }

        if (sensorCollector != null)
            sensorCollector.release();

        if (integrityChecker != null) {
            integrityChecker.releaseResources2();
            integrityChecker = null;
        }

        if(locationHelper != null){
            locationHelper.stopTracking();
            locationHelper = null;
        }

        if (deviceData != null) {
            // The store is released last, after every component that was handed it has been
            // released.
            deviceData.release();
            deviceData = null;
        }


    }


    public void collect() {

        // The mode is fixed at construction; each call repeats the full set of steps for that
        // mode.
        collectByMode(configuration);
    }

    public void registerBatteryReceiver() {

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing. registerReceiver just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null, and handleBatteryIntent ignores null.
        Intent batteryStatus = appContext.registerReceiver(null, ifilter);
        handleBatteryIntent(batteryStatus);
    }

    public String getDataAsJson(boolean encoded,HashMap collectionMap) throws JSONException{

        if (deviceData == null){
            throw new IllegalStateException("Mobile SDK was not initialized");
        }
        // Battery state is refreshed on every call, only in mode 2, just before the store is
        // serialized.
        if (configuration == 2)
            registerBatteryReceiver();
        return deviceData.toJson(encoded, collectionMap);


    }

    public void getDataAsync(boolean encoded, HashMap collectionMap, CollectionModuleCallback callback){

        if (deviceData == null){
            throw new IllegalStateException("Mobile SDK was not initialized");
        }
        // Same checks as getDataAsJson; the store delivers the result to the callback instead of
        // returning it.
        if (configuration == 2)
            registerBatteryReceiver();
        deviceData.collectAsync(encoded, collectionMap, callback);

    }

    void checkPlayIntegrity() {
        // Rooting Detection
        rootDetector.performCheck();
        // The root check above runs outside this try, so its exceptions reach the caller.
        // Everything below is caught as Throwable and only logged, which also covers missing Play
        // services classes.
        try {
            int isAvailable = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);

            // When Play services are unavailable the method returns here, so the Play Integrity,
            // risk-apps and verify-apps clients are all skipped.
            if (isAvailable != ConnectionResult.SUCCESS) {
                SdkLog.logDebug("CollectDeviceData", "Either Play Integrity flag is not enabled/Play service is not available" +
                        "while detecting root.");
                return;
            } else {
                // Each branch resets the two MobileAPI flags and releases any earlier client
                // before starting a new one. When both flags are set, the client is created twice
                // and only the second one, built with both flags, is kept.
                if (usePlayIntegrity) {
                    MobileAPI.PLAY_INTEGRITY_TOKEN = false;
                    MobileAPI.PLAY_INTEGRITY_VALIDATION = false;
                    if (safetyNetClient != null) {
                        safetyNetClient.release();
                    }
                    safetyNetClient = SafetyNetClient2.create(appContext, this.projectNumber, this.applicationName, this.packageName, "mTenantId", deviceData, usePlayIntegrity,useRiskappsDetection);
                    safetyNetClient.start();
                }
                if (useRiskappsDetection) {
                    MobileAPI.PLAY_INTEGRITY_TOKEN = false;
                    MobileAPI.PLAY_INTEGRITY_VALIDATION = false;
                    if (safetyNetClient != null) {
                        safetyNetClient.release();
                    }
                    safetyNetClient = SafetyNetClient2.create(appContext, this.projectNumber, this.applicationName, this.packageName, "mTenantId", deviceData, usePlayIntegrity, useRiskappsDetection);
                    safetyNetClient.start();

                    deviceData.riskSource = "GOOGLE_PLAY";
                }
            }

            // The verify-apps check is a two-step callback chain. checkVerifyAppsEnabled reports
            // to verifyAppsStateListener, which asks for the harmful-apps list only when the check
            // succeeded and the feature is enabled.
            if (useSafetyNetVerifyApps) {
                verifyAppsClient = SafetyNetVerifyApps.create(appContext);
                verifyAppsClient.checkVerifyAppsEnabled(verifyAppsStateListener);
            }

        }catch (Throwable ee) {
            SdkLog.logDebug("CollectDeviceData", "Missing required fields / missing SafetyNet /  Play Integrity dependency");
        }
    }

    /**
     * Instance field initializers run before the constructor body, so both listeners exist before
     * checkPlayIntegrity can pass them on.
     */
    private final CallbackListener verifyAppsStateListener =
            new CallbackListener() {
                @Override public void onResult(Object object) {
                    handleEnabledResult((VerifyAppsEnabledResult) object);
                }
                public void handleEnabledResult(VerifyAppsEnabledResult result) {
                    if (result != null && result.isSuccess() && result.isVerifyAppsEnabled()) {
                        // list the harmful apps
                        if (verifyAppsClient != null && verifyAppsResultListener != null) {
                            verifyAppsClient.listHarmfulApps(verifyAppsResultListener);
                        }
                    }
                }
            };

    private final CallbackListener verifyAppsResultListener =
            new CallbackListener() {
                @Override public void onResult(Object object) {
                    handleHarmfulAppsResult((HarmfulAppsResult) object);
                }
                public void handleHarmfulAppsResult(HarmfulAppsResult result) {
                    // The store records only whether the list is non-empty: three apps give true
                    // and an empty list gives false. A failed or null result leaves the store
                    // unchanged, and the deviceData check covers a result that arrives after
                    // releaseResources.
                    if (result != null && result.isSuccess() && result.getHarmfulApps() != null) {
                        if (deviceData != null) {
                            deviceData.setHarmfulApps(result.getHarmfulApps().size() > 0);
                        }
                    }
                }
            };


    protected void handleBatteryIntent(Intent intent) {
        if(intent != null) {
            // Fields are written only when the store has a batteryInfo object. A missing extra
            // yields NumericConstants.unknownValue, and the status and health codes are turned
            // into text by SdkUtils.
            if(deviceData.batteryInfo != null) {

                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, NumericConstants.unknownValue);
                final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, NumericConstants.unknownValue);
                deviceData.batteryInfo.status = SdkUtils.getBatteryStatusString(status);
                deviceData.batteryInfo.health = SdkUtils.getBatteryHealthString(health);
                deviceData.batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, NumericConstants
                    .unknownValue);
                deviceData.batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, NumericConstants
                    .unknownValue);
                // EXTRA_VOLTAGE is in millivolts, so 4200 becomes 4.2 volts. An unknown value is
                // scaled by the same factor.
                deviceData.batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, NumericConstants
                    .unknownValue) * .001;
                deviceData.batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            }
        }
    }


    /**
     * @return Returns the cellular info in a value object that allows for consolidation
     * of CellIdentity and CellLocation usage.
     */
    CellData getCellInfo() {
        CellData cellData = new CellData();
        try {
            // API 31 and later: scans the getAllCellInfo entries until both fields are set. GSM
            // supplies both, CDMA only the base station id, so scanning continues past CDMA
            // entries, and LTE supplies the cell identity and the tracking area code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
                for (CellInfo info : cellInfos) {
                    if (cellData.cellId != null && cellData.locationAreaCode != null) {
                        break;
                    }
                    if (info.getCellIdentity() != null) {
                        CellIdentity cellIdentity = info.getCellIdentity();
                        if (cellIdentity instanceof CellIdentityGsm) {
                            cellData.cellId = Integer.toString(((CellIdentityGsm) cellIdentity).getCid());
                            cellData.locationAreaCode = Integer.toString(((CellIdentityGsm) cellIdentity).getLac());
                        } else if (cellIdentity instanceof CellIdentityCdma) {
                            cellData.cellId = Integer.toString(((CellIdentityCdma) cellIdentity).getBasestationId());
                        } else if (info instanceof CellInfoLte) {
                            CellIdentityLte cellIdentityLte = ((CellInfoLte) info).getCellIdentity();
                            cellData.cellId = String.valueOf(cellIdentityLte.getCi());
                            cellData.locationAreaCode = String.valueOf(cellIdentityLte.getTac());
                        }
                    }
                }
            } else {
                // Below API 31 the older getCellLocation is used. Only GSM and CDMA locations are
                // recognized; any other type leaves both fields null.
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (cellLocation instanceof GsmCellLocation) {
                    cellData.cellId = Integer.toString(((GsmCellLocation) cellLocation).getCid());
                    cellData.locationAreaCode = Integer.toString(((GsmCellLocation) cellLocation).getLac());
                } else if (cellLocation instanceof CdmaCellLocation) {
                    cellData.cellId = Integer.toString(((CdmaCellLocation) cellLocation).getBaseStationId());
                }
            }
        } catch (SecurityException e) {
            // On a SecurityException, whatever fields were set before it are returned.
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
        }
        return cellData;
    }

    /**
     * Internal class to store cell information in a single object.
     */
    static class CellData {
        /**
         * Both fields are strings so either can stay null when the cell type does not provide it.
         */
        String cellId;
        String locationAreaCode;
    }

    String getHardwareId() {
        // Read from SdkPreferences, like the installation id.
        return SdkPreferences.getHardwareId(appContext);
    }

    /**
     * Returns null after releaseResources.
     */
    public DeviceDataStore getDeviceData() {
        return deviceData;
    }

    String getDeviceModel() {
        return Build.MODEL;
    }

    String getDeviceName() {
        // On API 31 and later the Bluetooth name is read only when
        // PermissionChecks.hasBluetoothConnectPermission allows it. A missing or empty name falls
        // back to Build.DEVICE, and null is returned when that equals the model.
        try {
            BluetoothAdapter bluetoothAdapter = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (PermissionChecks.hasBluetoothConnectPermission(appContext)) {
                    BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    if (bluetoothManager != null) {
                        bluetoothAdapter = bluetoothManager.getAdapter();
                    }
                }
            } else {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetoothAdapter != null) {
                String bluetoothDeviceName = bluetoothAdapter.getName();
                if (!TextUtils.isEmpty(bluetoothDeviceName)) {
                    return bluetoothDeviceName;
                }
            }
        } catch (SecurityException e) {
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
        }

        final String deviceName = Build.DEVICE;

        if (!deviceName.equals(getDeviceModel())) {
            return deviceName;
        } else {
            return null;
        }
    }

    String getPlatform() {
        return "Android";
    }

    String getOsVersion() {
        // The API level as text, for example "33", not the release name.
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * @return The lowercase language code of the default locale, with the legacy
     * codes iw, in and ji mapped to he, id and yi
     */
    String getLanguage2() {
        try {
            final String language = Locale.getDefault().getLanguage().toLowerCase();
            if (language.equals("iw")) {
                return "he";
            } else if (language.equals("in")) {
                return "id";
            } else if (language.equals("ji")) {
                return "yi";
            }
            return language;
        } catch (SecurityException e) {
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
        }
        // Reached only after a SecurityException.
        return MobileAPI.I;
    }

    /**
     * @return Returns the session identifier of the device data store, or null
     * if the store was released.
     */
    public String getSessionId() {
        return (deviceData != null) ? deviceData.getSessionId() : null;
    }

    /**
     * Get the 3 digit Mobile Country Code from the network operator, or else from the configuration.
     *
     * @return The MCC, and null if the MCC is not available.
     */
    String getMobileCountryCode() {
        try {
            String networkOperator = telephonyManager.getNetworkOperator();

            if (networkOperator != null && networkOperator.length() >= 3) {
                // The operator string is the MCC followed by the MNC: "310260" gives "310" here
                // and "260" from getMobileNetworkCode.
                return networkOperator.substring(0, 3);
            }

            // Fallback when the operator string has fewer than three characters. A configuration
            // value of 0 means no MCC is set and gives null.
            int mcc = appContext.getResources().getConfiguration().mcc;
            if (mcc == 0) {
                return null;
            }
            return Integer.toString(mcc);
        } catch (SecurityException e) {
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
        }
        return MobileAPI.I;
    }

    /**
     * Get the Mobile Network Code of the phone providing service.
     *
     * @return The MNC or null if the MNC cannot be read.
     */
    String getMobileNetworkCode() {

        try {
            String networkOperator = telephonyManager.getNetworkOperator();

            if (networkOperator != null && networkOperator.length() >= 3) {
                // A string of exactly three characters gives an empty MNC here. Shorter strings
                // fall back to the configuration's mnc, where 0 gives null.
                return networkOperator.substring(3);
            }

            int mnc = appContext.getResources().getConfiguration().mnc;
            if (mnc == 0) {
                return null;
            }
            return Integer.toString(mnc);
        } catch (SecurityException e) {
            SdkLog.logErrorMessage("CollectDeviceData", e.toString());
        }
        return MobileAPI.I;
    }

    /**
     * @return Returns the Android ID as reported by the device.
     */
    String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * @return Returns the phone number, hashed if requested. Null is returned if it
     * could not be read, MobileAPI.I if reading it was not permitted.
     */
    String getPhoneNumber() {

        String number = null;
        // API 29 and below need the phone-state permission, and API 30 and later need the
        // phone-numbers permission. Without the permission the number stays null, and a denial
        // during the read returns MobileAPI.I.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && PermissionChecks.hasPhoneStatePermission(appContext))
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PermissionChecks.hasPhoneNumbersPermission(appContext))) {
            try {
                number = telephonyManager.getLine1Number();

            } catch (SecurityException e) {

                SdkLog.logErrorMessage("CollectDeviceData", e.toString());
                return MobileAPI.I;
            }
        }

        if (Build.VERSION.SDK_INT 
                >= Build.VERSION_CODES.TIRAMISU && PermissionChecks.hasPhoneNumbersPermission(appContext)) {
            // On API 33 and later, each active subscription's number replaces the previous one, so
            // the last subscription in the list wins even when its number is empty.
            List<SubscriptionInfo> subsInfoList = SubscriptionManager.from(appContext).getActiveSubscriptionInfoList();
            // null when no subscription is active
            if (subsInfoList != null) {
                for (SubscriptionInfo subscriptionInfo:subsInfoList) {
                    number = subscriptionInfo.getNumber();
                }
            }
        }

        // Only non-empty numbers are hashed, as SHA-256 hex when hashPhoneNumber is set. A null or
        // empty number is returned unchanged.
        if (number != null && !number.equals("")) {
            if (hashPhoneNumber) {
                return SdkUtils.sha256Hex(number);
            } else {
                return number;
            }
        }
        return number;
    }
}
