package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.rsa.mobilesdk.sdk.sensorcontracts.SensorDataProvider;
import com.rsa.mobilesdk.sdk.sensors.SensorDataStore;
import com.rsa.mobilesdk.sdk.sensors.SensorType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds everything DeviceDataCollector gathers for one session, receives the results of the
 * root, emulator, verify-apps and Play Integrity checks, and serialises it all with toJson.
 *
 * <p>Keys are those of the app's RSADataModel. Top-level values are flat strings, numbers and
 * booleans in modes 0 and 1. Mode 2 adds the nested WiFiNetworksData, GeoLocationInfo, Battery
 * and Sensors. Values that were not collected are left out.</p>
 *
 * <p>"Compromised" is a bit mask of the root check flags (1 root packages, 2 system app files,
 * 4 root indicators, 8 hooking framework) and 0 when nothing was found. "Emulator" is a bit mask
 * of the emulator check flags (2 build flags, 4 emulator packages, 8 emulator files) and 0 when
 * nothing was found. Each is present only once its check has reported.</p>
 */
public class DeviceDataStore implements RootCheckListener, DeviceInfoCallback {

    private static final String TAG = "DeviceDataStore";

    /** Collection mode, as in DeviceDataCollector (0, 1 or 2). */
    private final int configuration;

    // Settings copied from the builder before initialize runs.
    boolean enablePayloadEncryption;
    String publicKey;
    int publicKeySize;
    String publicKeyTransformation;
    String secretKeyTransformation;
    boolean enableSensorData;
    boolean enableWifiScan;
    boolean enableGCMEncryption;

    // Values written by DeviceDataCollector.
    String riskSource;
    Date timestamp;
    String timeZoneOffset;
    String hardwareId;
    String libraryVersion;
    String phoneNumber;
    String installationId;
    String phoneState;
    String deviceModel;
    boolean isSupported;
    String deviceName;
    String platform;
    String osVersion;
    String screenSize;
    String language;
    String macAddress;
    String androidId;
    String mobileCountryCode;
    String mobileNetworkCode;
    String cellId;
    String locationAreaCode;

    // Mode 2 sinks, created by initialize.
    BatteryInfo batteryInfo;
    LocationSink locationCallback;
    WifiDataSink wifiDataSink;

    // Results delivered by the checks, possibly from other threads.
    private volatile Boolean[] rootCheckResult;
    private volatile Boolean[] emulatorResult;
    private volatile String advertisingId;
    private volatile Boolean harmfulApps;
    private volatile String playIntegrityToken;

    private String sessionId;
    private SensorDataProvider sensorProvider;
    private PublicKey encryptionKey;
    private ExecutorService executor;
    private boolean released;

    public DeviceDataStore(Context context, int configuration) {
        this.configuration = configuration;
    }

    /**
     * Prepares the session from the settings copied so far: a new session ID, the mode 2 sinks
     * (battery, location, and wifi when wifi scan is on), the sensor store when sensor data is on
     * in mode 2, and the public key when payload encryption is on. An unusable public key is
     * logged and makes later encrypted collections fail.
     */
    synchronized void initialize() {
        sessionId = UUID.randomUUID().toString();
        if (configuration == 2) {
            batteryInfo = new BatteryInfo();
            locationCallback = new LocationSink();
            if (enableWifiScan) {
                wifiDataSink = new WifiDataSink();
            }
            if (enableSensorData) {
                sensorProvider = SensorDataStore.create(SensorType.buildSensorMap());
            }
        }
        if (enablePayloadEncryption) {
            encryptionKey = parsePublicKey(publicKey, publicKeySize);
        }
    }

    synchronized SensorDataProvider getSensorSink() {
        return sensorProvider;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public void setHarmfulApps(boolean found) {
        harmfulApps = found;
    }

    public void setPlayIntegrityToken(String token) {
        playIntegrityToken = token;
    }

    @Override
    public void onRootCheckResult(Boolean[] result) {
        rootCheckResult = result != null ? result.clone() : null;
    }

    /** The detection logs are not sent. */
    @Override
    public void onRootCheckLog(String logJson) {
    }

    @Override
    public void onAdvertisingId(String id) {
        advertisingId = id;
    }

    @Override
    public void onEmulatorDetection(Boolean[] result) {
        emulatorResult = result != null ? result.clone() : null;
    }

    @Override
    public void onEmulatorLogs(String logJson) {
    }

    /**
     * @param flags    check flags in their fixed order
     * @param firstBit bit used for the first flag
     * @return the mask of the true flags, or null if the check has not reported
     */
    private static Integer toMask(Boolean[] flags, int firstBit) {
        if (flags == null) {
            return null;
        }
        int mask = 0;
        for (int i = 0; i < flags.length; i++) {
            if (Boolean.TRUE.equals(flags[i])) {
                mask |= firstBit << i;
            }
        }
        return mask;
    }

    /**
     * @param encoded       when true the JSON is returned Base64 encoded (UTF-8, no line breaks)
     * @param collectionMap extra top-level entries supplied by the caller; they never replace a
     *                      collected value. May be null.
     * @return the collected data as a JSON object string
     */
    public synchronized String toJson(boolean encoded, HashMap collectionMap) throws JSONException {
        JSONObject json = new JSONObject();

        // security data, every mode
        json.putOpt("SessionId", sessionId);
        json.putOpt("Timestamp", timestamp != null ? SdkUtils.formatUtcDate(timestamp) : null);
        json.putOpt("TimeZone", timeZoneOffset);
        json.putOpt("HardwareID", hardwareId);
        json.putOpt("RSA_ApplicationKey", installationId);
        json.putOpt("SDK_VERSION", libraryVersion);
        json.putOpt("PhoneNumber", phoneNumber);
        json.putOpt("PhoneState", phoneState);
        json.putOpt("Compromised", toMask(rootCheckResult, 1));
        json.putOpt("Emulator", toMask(emulatorResult, 2));
        json.putOpt("AdvertisingId", advertisingId);
        if (harmfulApps != null) {
            json.put("HarmfulApps", harmfulApps ? 1 : 0);
        }
        json.putOpt("RiskSource", riskSource);
        json.putOpt("PlayIntegrityToken", playIntegrityToken);

        // device fields, modes 1 and 2
        if (configuration == 1 || configuration == 2) {
            json.putOpt("DeviceModel", deviceModel);
            json.put("MultitaskingSupported", isSupported);
            json.putOpt("DeviceName", deviceName);
            json.putOpt("DeviceSystemName", platform);
            json.putOpt("DeviceSystemVersion", osVersion);
            json.putOpt("ScreenSize", screenSize);
            json.putOpt("Languages", language);
            json.putOpt("MacAddress", macAddress);
            json.putOpt("OS_ID", androidId);
        }

        // network, battery, location and sensors, mode 2
        if (configuration == 2) {
            json.putOpt("MCC", mobileCountryCode);
            json.putOpt("MNC", mobileNetworkCode);
            json.putOpt("CellId", cellId);
            json.putOpt("LocationAreaCode", locationAreaCode);
            if (batteryInfo != null) {
                json.putOpt("Battery", batteryInfo.toJson());
            }
            if (wifiDataSink != null) {
                json.putOpt("WiFiNetworksData", wifiDataSink.toJson());
            }
            if (locationCallback != null && locationCallback.toJson() != null) {
                json.put("GeoLocationInfo", new JSONArray().put(locationCallback.toJson()));
            }
            if (sensorProvider != null) {
                JSONObject sensors = sensorProvider.toJson();
                if (sensors != null && sensors.length() > 0) {
                    json.put("Sensors", sensors);
                }
            }
        }

        if (collectionMap != null) {
            for (Object entryObject : collectionMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObject;
                if (entry.getKey() != null && !json.has(entry.getKey().toString())) {
                    json.putOpt(entry.getKey().toString(), JSONObject.wrap(entry.getValue()));
                }
            }
        }

        String result = JSONObjectInstrumentation.toString(json);
        if (encoded) {
            return Base64.encodeToString(result.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return result;
    }

    /**
     * Builds the payload (encrypted when payload encryption is on) on a background thread and
     * hands it to the callback on that thread.
     */
    public void collectAsync(final boolean encoded, final HashMap collectionMap,
                             final CollectionModuleCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("CollectionModuleCallback should not be null");
        }
        ExecutorService worker;
        synchronized (this) {
            if (executor == null && !released) {
                executor = Executors.newSingleThreadExecutor();
            }
            worker = executor;
        }
        if (worker == null) {
            callback.onFailure(new IllegalStateException("Mobile SDK was released"));
            return;
        }
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String payload = toJson(encoded, collectionMap);
                        CollectionModuleResponse response = enablePayloadEncryption
                                ? encryptPayload(payload)
                                : new CollectionModuleResponse(null, null, payload, null);
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        SdkLog.logException(TAG, e);
                        callback.onFailure(e);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            callback.onFailure(e);
        }
    }

    /**
     * A new AES-256 key encrypts the payload (CBC, or GCM when asked) and the public key (RSA,
     * Base64 X.509) encrypts that key.
     */
    private CollectionModuleResponse encryptPayload(String payload) throws Exception {
        PublicKey rsaKey;
        synchronized (this) {
            rsaKey = encryptionKey;
        }
        if (rsaKey == null) {
            throw new IllegalStateException("Payload encryption is on but the public key is missing or invalid");
        }
        String transformation = secretKeyTransformation != null ? secretKeyTransformation
                : (enableGCMEncryption ? "AES/GCM/NoPadding" : "AES/CBC/PKCS5Padding");
        boolean gcm = transformation.toUpperCase().contains("/GCM/");
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        SecretKey aesKey = keyGenerator.generateKey();
        byte[] iv = new byte[gcm ? 12 : 16];
        if (!SdkUtils.fillSecureRandom(iv)) {
            throw new IllegalStateException("Unable to generate the IV");
        }
        Cipher payloadCipher = Cipher.getInstance(transformation);
        payloadCipher.init(Cipher.ENCRYPT_MODE, aesKey, gcm ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv));
        byte[] encrypted = payloadCipher.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        Cipher keyCipher = Cipher.getInstance(publicKeyTransformation != null
                ? publicKeyTransformation : "RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        keyCipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        return new CollectionModuleResponse(
                Base64.encodeToString(keyCipher.doFinal(aesKey.getEncoded()), Base64.NO_WRAP),
                Base64.encodeToString(iv, Base64.NO_WRAP),
                Base64.encodeToString(encrypted, Base64.NO_WRAP),
                encrypted);
    }

    /**
     * @return the key, or null when it is missing, unusable or of another size than a positive
     * expected size.
     */
    private static PublicKey parsePublicKey(String encodedKey, int expectedSize) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT)));
            if (expectedSize > 0 && ((RSAPublicKey) key).getModulus().bitLength() != expectedSize) {
                SdkLog.logErrorMessage(TAG, "Public key size does not match " + expectedSize);
                return null;
            }
            return key;
        } catch (Exception e) {
            SdkLog.logException(TAG, e);
            return null;
        }
    }

    /**
     * Frees the sensor store and the wifi sink and stops the background executor. The store
     * keeps the values already collected, but collectAsync fails from now on.
     */
    synchronized void release() {
        released = true;
        if (sensorProvider != null) {
            sensorProvider.release();
            sensorProvider = null;
        }
        if (wifiDataSink != null) {
            wifiDataSink.release();
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        encryptionKey = null;
    }

    /**
     * Last battery state read from the sticky ACTION_BATTERY_CHANGED intent.
     */
    static class BatteryInfo {
        String status;
        String health;
        int plugged = NumericConstants.unknownValue;
        int level = NumericConstants.unknownValue;
        /**
         * In volts.
         */
        double voltage = NumericConstants.unknownValue;
        String technology;

        /**
         * @return null while no battery intent has been read.
         */
        JSONObject toJson() throws JSONException {
            if (status == null && health == null && technology == null
                    && level == NumericConstants.unknownValue) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.putOpt("Status", status);
            json.putOpt("Health", health);
            json.put("Plugged", plugged);
            json.put("Level", level);
            json.put("Voltage", SdkUtils.formatDouble(voltage));
            json.putOpt("Technology", technology);
            return json;
        }
    }

    /**
     * Details of the wifi network the device is connected to. After release nothing is stored
     * any more.
     */
    public static class WifiDataSink {
        // WifiManager.UNKNOWN_SSID is hidden from apps, so its value is repeated here.
        private static final String UNKNOWN_SSID = "<unknown ssid>";
        // WifiInfo.INVALID_RSSI is hidden as well.
        private static final int INVALID_RSSI = -127;

        private String ssid;
        private String bssid;
        private Integer rssi;
        private boolean released;

        /**
         * The placeholder values Android reports when the caller may not see the network are
         * stored as missing.
         */
        public synchronized void setWifiInfo(WifiInfo wifiInfo) {
            if (released || wifiInfo == null) {
                return;
            }
            String name = wifiInfo.getSSID();
            if (name != null && !name.equals(UNKNOWN_SSID)) {
                if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
                    name = name.substring(1, name.length() - 1);
                }
                ssid = name;
            } else {
                ssid = null;
            }
            String id = wifiInfo.getBSSID();
            bssid = (id != null && !id.equals("02:00:00:00:00:00")) ? id : null;
            // -127 means no signal.
            int signal = wifiInfo.getRssi();
            rssi = signal > INVALID_RSSI ? signal : null;
        }

        public synchronized void clear() {
            ssid = null;
            bssid = null;
            rssi = null;
        }

        public synchronized void release() {
            released = true;
        }

        /**
         * @return null when nothing was stored.
         */
        synchronized JSONObject toJson() throws JSONException {
            if (ssid == null && bssid == null && rssi == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.putOpt("BBSID", bssid);
            json.putOpt("SignalStrength", rssi != null ? String.valueOf(rssi) : null);
            json.putOpt("SSID", ssid);
            return json;
        }
    }

    /**
     * Keeps the latest fix delivered by LocationTracker.
     */
    static class LocationSink implements LocationTracker.LocationCallback {
        private Location location;

        @Override
        public synchronized void onLocation(Location newLocation) {
            if (newLocation != null) {
                location = new Location(newLocation);
            }
        }

        /**
         * @return null when no fix was delivered.
         */
        synchronized JSONObject toJson() throws JSONException {
            if (location == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put("Latitude", SdkUtils.formatDouble(location.getLatitude()));
            json.put("Longitude", SdkUtils.formatDouble(location.getLongitude()));
            if (location.hasAccuracy()) {
                json.put("Accuracy", SdkUtils.formatDouble(location.getAccuracy()));
            }
            json.put("Timestamp", SdkUtils.formatUtcDate(new Date(location.getTime())));
            return json;
        }
    }

}
