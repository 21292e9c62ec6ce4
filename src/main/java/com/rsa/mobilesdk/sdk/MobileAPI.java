package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Properties;

/**
 * Entry point of the SDK. Typical use:
 * <pre>
 *     MobileAPI api = MobileAPI.getInstance(context);
 *     api.initSDK(properties);      // "Configuration-key" = "0", "1" or "2"
 *     String json = api.collectInfo();
 *     api.destroy();
 * </pre>
 * collectInfo runs the collection of DeviceDataCollector in the mode given at initSDK and
 * returns the JSON of DeviceDataStore. The root and emulator checks run on the calling thread, so
 * their results ("Compromised", "Emulator") are always in the returned JSON.
 */
public class MobileAPI {

    private static final String TAG = "MobileAPI";

    /**
     * Value returned by the collectors when a field could not be read because of an error or a
     * missing permission, as opposed to null for a value the device does not have.
     */
    public static final String I = "unknown";

    /**
     * Turns on SdkLog output. initSDK sets it when the "Enable-logs" property is given.
     */
    public static volatile boolean ENABLE_LOGS = false;

    /**
     * Sensor sampling period in microseconds used when no interval was configured (the same
     * period as SensorManager.SENSOR_DELAY_NORMAL).
     */
    public static final int SENSOR_SAMPLING_INTERVAL_DEFAULT_VALUE = 200000;

    /**
     * Set to true by the Play Integrity client once a token was added to the device data; reset
     * to false whenever a new Play Integrity check starts.
     */
    public static volatile boolean PLAY_INTEGRITY_TOKEN = false;

    /**
     * Set to true by the Play Integrity client once its check ended, with or without a token;
     * reset to false whenever a new Play Integrity check starts.
     */
    public static volatile boolean PLAY_INTEGRITY_VALIDATION = false;

    // initSDK property names. Booleans are "1"/"0" (any non-zero number is true), numbers are
    // decimal strings.
    private static final String CONFIGURATION = "Configuration-key";
    private static final String ENABLE_LOGS_KEY = "Enable-logs";
    private static final String ROOT_DETECTION_LOGS = "Root-detection-logs";
    private static final String HASH_PHONE_NUMBER = "Hash-phone-number";
    private static final String PHONE_CALL = "Phone-call-state";
    private static final String SCREEN_SIZE = "Screen-size";
    private static final String SENSOR_DATA = "Sensor-data";
    private static final String SENSOR_INTERVAL = "Sensor-sampling-interval";
    private static final String LOCATION_TIMEOUT = "Location-timeout";
    private static final String LOCATION_SILENT_PERIOD = "Location-silent-period";
    private static final String LOCATION_BEST_AGE_MINUTES = "Location-best-age-minutes";
    private static final String LOCATION_MAX_AGE_DAYS = "Location-max-age-days";
    private static final String LOCATION_MAX_ACCURACY = "Location-max-accuracy";
    private static final String WIFI_SCAN = "Wifi-scan";
    private static final String VERIFY_APPS = "Verify-apps";
    private static final String NATIVE_RISK_DETECTION = "Native-risk-detection";
    private static final String RISK_APPS_DETECTION = "Risk-apps-detection";
    private static final String PLAY_INTEGRITY = "Play-integrity";
    private static final String PROJECT_NUMBER = "Project-number";
    private static final String APPLICATION_NAME = "Application-name";
    private static final String PACKAGE_NAME = "Package-name";
    private static final String PAYLOAD_ENCRYPTION = "Payload-encryption";
    private static final String GCM_ENCRYPTION = "GCM-encryption";
    private static final String PUBLIC_KEY = "Public-key";
    private static final String PUBLIC_KEY_SIZE = "Public-key-size";
    private static final String PUBLIC_KEY_TRANSFORMATION = "Public-key-transformation";
    private static final String SECRET_KEY_TRANSFORMATION = "Secret-key-transformation";

    private static MobileAPI instance;

    private final Context context;
    private DeviceDataCollector collector;

    private MobileAPI(Context context) {
        this.context = context;
    }

    /**
     * Returns the SDK instance for the application of the given context. A context of another
     * application object (for example a new test application) replaces the instance, releasing
     * the old one.
     *
     * @throws IllegalArgumentException for a null context
     */
    public static synchronized MobileAPI getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.destroy();
            }
            instance = new MobileAPI(appContext);
        }
        return instance;
    }

    /**
     * Builds a new collector from the properties, releasing any previous one. Only
     * "Configuration-key" is required; every other setting has a default (see readBuilder).
     *
     * @throws IllegalArgumentException for null properties or a configuration other than 0, 1 or 2
     */
    public synchronized void initSDK(Properties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("Properties should not be null");
        }
        int configuration = SdkUtils.getIntProperty(properties, CONFIGURATION, NumericConstants.unknownValue);
        if (configuration < 0 || configuration > 2) {
            throw new IllegalArgumentException("Invalid " + CONFIGURATION + ": " + properties.get(CONFIGURATION));
        }
        if (properties.containsKey(ENABLE_LOGS_KEY)) {
            ENABLE_LOGS = SdkUtils.getBooleanProperty(properties, ENABLE_LOGS_KEY, false);
        }

        destroy();
        CollectDeviceDataBuilder builder = readBuilder(properties, configuration);
        SdkLog.logDebug(TAG, builder.toString());
        // true: the root detector and the emulator / advertising ID task run on the calling
        // thread, so collectInfo returns their results.
        collector = builder.build(context, true);
    }

    /**
     * Defaults: phone number hashed; sensor data on (collected in mode 2 only); location from
     * the last known fix only (timeout 0), at most 1 day old and 1000 m accurate, fresh enough
     * at 5 minutes; every Google Play, risk, wifi and encryption option off; screen size read
     * from the display; package name of the context.
     */
    private CollectDeviceDataBuilder readBuilder(Properties p, int configuration) {
        return new CollectDeviceDataBuilder()
                .setConfiguration(configuration)
                .setEnableRootDetectionLogging(SdkUtils.getBooleanProperty(p, ROOT_DETECTION_LOGS, false))
                .setHashPhoneNumber(SdkUtils.getBooleanProperty(p, HASH_PHONE_NUMBER, true))
                .setUsePhoneCallFlag(SdkUtils.getBooleanProperty(p, PHONE_CALL, false))
                .setScreenSize(SdkUtils.getStringProperty(p, SCREEN_SIZE, readScreenSize()))
                .setEnableSensorData(SdkUtils.getBooleanProperty(p, SENSOR_DATA, true))
                .setSensorSamplingInterval(SdkUtils.getIntProperty(p, SENSOR_INTERVAL, 0))
                .setLocationTimeout(SdkUtils.getIntProperty(p, LOCATION_TIMEOUT, 0))
                .setLocationSilentPeriod(SdkUtils.getIntProperty(p, LOCATION_SILENT_PERIOD, 60000))
                .setLocationBestAgeMinutes(SdkUtils.getIntProperty(p, LOCATION_BEST_AGE_MINUTES, 5))
                .setLocationMaxAgeDays(SdkUtils.getIntProperty(p, LOCATION_MAX_AGE_DAYS, 1))
                .setLocationMaxAccuracy(SdkUtils.getIntProperty(p, LOCATION_MAX_ACCURACY, 1000))
                .setEnableWifiScan(SdkUtils.getBooleanProperty(p, WIFI_SCAN, false))
                .setUseSafetyNetVerifyApps(SdkUtils.getBooleanProperty(p, VERIFY_APPS, false))
                .setEnableNativeRiskDetection(SdkUtils.getBooleanProperty(p, NATIVE_RISK_DETECTION, false))
                .setUseRiskappsDetection(SdkUtils.getBooleanProperty(p, RISK_APPS_DETECTION, false))
                .setUsePlayIntegrity(SdkUtils.getBooleanProperty(p, PLAY_INTEGRITY, false))
                .setProjectNumber(SdkUtils.getStringProperty(p, PROJECT_NUMBER, null))
                .setApplicationName(SdkUtils.getStringProperty(p, APPLICATION_NAME, null))
                .setPackageName(SdkUtils.getStringProperty(p, PACKAGE_NAME, context.getPackageName()))
                .setEnablePayloadEncryption(SdkUtils.getBooleanProperty(p, PAYLOAD_ENCRYPTION, false))
                .setEnableGCMEncryption(SdkUtils.getBooleanProperty(p, GCM_ENCRYPTION, false))
                .setPublicKey(SdkUtils.getStringProperty(p, PUBLIC_KEY, null))
                .setPublicKeySize(SdkUtils.getIntProperty(p, PUBLIC_KEY_SIZE, 0))
                .setPublicKeyTransformation(SdkUtils.getStringProperty(p, PUBLIC_KEY_TRANSFORMATION, null))
                .setSecretKeyTransformation(SdkUtils.getStringProperty(p, SECRET_KEY_TRANSFORMATION, null));
    }

    /**
     * @return "widthxheight" in pixels of the default display, or null if it cannot be read.
     */
    private String readScreenSize() {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Runs one collection and returns the device data as a JSON object string. A runtime failure
     * inside a collection step is logged and reported as "CollectionError" (its exception class),
     * and the values collected before it are still returned.
     *
     * @throws IllegalStateException if initSDK was not called, or destroy was called after it
     */
    public synchronized String collectInfo() {
        if (collector == null) {
            throw new IllegalStateException("Mobile SDK was not initialized");
        }
        HashMap<String, Object> extras = null;
        try {
            collector.collect();
        } catch (RuntimeException e) {
            SdkLog.logException(TAG, e);
            extras = new HashMap<>();
            extras.put("CollectionError", e.getClass().getSimpleName());
        }
        try {
            return collector.getDataAsJson(false, extras);
        } catch (JSONException e) {
            // Only non-finite numbers make org.json fail, and the store holds none.
            SdkLog.logException(TAG, e);
            throw new IllegalStateException("Unable to serialise the device data", e);
        }
    }

    /**
     * Releases the collector and everything it started (checks, sensors, location updates).
     * initSDK must be called again before the next collectInfo.
     */
    public synchronized void destroy() {
        if (collector != null) {
            collector.releaseResources();
            collector = null;
        }
    }
}
