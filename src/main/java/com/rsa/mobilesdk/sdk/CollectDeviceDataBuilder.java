package com.rsa.mobilesdk.sdk;

import android.content.Context;

/**
 * Mutable settings holder. The collector copies every value in its constructor, so changes made
 * after build() do not reach a collector already built.
 */
class CollectDeviceDataBuilder {
    boolean useNativeRootDetection;
    boolean usePhoneCall;
    boolean useSafetyNetVerifyApps;
    boolean enableNativeRiskDetection;
    boolean usePlayIntegrity;
    boolean enableVerification;

    boolean enableGCMEncryption;
    boolean enableWifiScan;
    boolean useRiskappsDetection;
    boolean hashPhoneNumber;
    boolean enablePayloadEncryption;
    boolean enableRootDetectionLogging;
    boolean enableSensorData;
    int configuration;

    String safetyNetApiKey;
    String screenSize;

    int safetyNetPollTime;
    int safetyNetPollInterval;

    // location collection variables
    int locationTimeout;
    int locationSilentPeriod;
    int locationBestAgeMinutes;
    int locationMaxAgeDays;
    int locationMaxAccuracy;


    // transaction payload encryption variables
    String publicKey;
    int publicKeySize;
    String publicKeyTransformation;
    String secretKeyTransformation;

    int sensorSamplingInterval;

    String projectNumber;
    String applicationName;
    String packageName;

    /**
     * Defaults are mode 0 with sensor data on. Every other flag is false, numbers are 0 and
     * strings are null.
     */
    CollectDeviceDataBuilder() {
        configuration = 0;
        useRiskappsDetection = false;
        enableSensorData = true;
    }


    /**
     * configuration of the DeviceDataCollector data collection.
     *
     * @return The builder
     */
    CollectDeviceDataBuilder setConfiguration(int config) {
        // 0 collects security data only, and 1 adds device fields. 2 adds sensors, location, wifi,
        // cell and battery data. Any other value collects nothing.
        configuration = config;
        return this;
    }

    /**
     * Determines whether or not the DeviceDataCollector will use the SafetyNet VerifyApps API
     * to scan for harmful apps and report whether any were found.
     *
     * @return The builder
     */
    CollectDeviceDataBuilder setUseSafetyNetVerifyApps(boolean useSafetyNetVerifyApps) {
        this.useSafetyNetVerifyApps = useSafetyNetVerifyApps;
        return this;
    }


    CollectDeviceDataBuilder setEnableNativeRiskDetection(boolean enableNativeRiskDetection) {
        // Takes effect only when risk apps detection is off. The risk source is then set to
        // OUTSEER.
        this.enableNativeRiskDetection = enableNativeRiskDetection;
        return this;
    }



    CollectDeviceDataBuilder setUsePlayIntegrity(boolean usePlayIntegrity) {
        this.usePlayIntegrity = usePlayIntegrity;
        return this;
    }

    CollectDeviceDataBuilder setUseRiskappsDetection(boolean useRiskappsDetection) {
        // When true, the native risk detection path is skipped. If Play services are available,
        // the risk source becomes GOOGLE_PLAY.
        this.useRiskappsDetection = useRiskappsDetection;
        return this;
    }

    CollectDeviceDataBuilder setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
        return this;
    }

    CollectDeviceDataBuilder setApplicationName(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    CollectDeviceDataBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    CollectDeviceDataBuilder setUsePhoneCallFlag(boolean usePhoneCall) {
        // When true, each collection records a phone state derived from the audio mode.
        this.usePhoneCall = usePhoneCall;
        return this;
    }

    CollectDeviceDataBuilder setEnableLocationTracking(boolean enableVerification) {
        this.enableVerification = enableVerification;
        return this;
    }
    CollectDeviceDataBuilder setEnableWifiScan(boolean enableWifiScan) {
        // Copied onto the store, and also decides whether the fingerprint steps run during
        // security collection.
        this.enableWifiScan = enableWifiScan;
        return this;
    }
   CollectDeviceDataBuilder setEnableGCMEncryption(boolean enableGCMEncryption){
        this.enableGCMEncryption= enableGCMEncryption;
    return this;
   }

    /**
     * @param useNativeRootDetection the native root detection flag
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setUseNativeRootDetection(boolean useNativeRootDetection) {
        this.useNativeRootDetection = useNativeRootDetection;
        return this;
    }

    /**
     * Determines whether or not the phone number will be hashed.
     *
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setHashPhoneNumber(boolean hash) {
        // The hash is SHA-256 in hex. Null or empty numbers are never hashed.
        hashPhoneNumber = hash;
        return this;
    }



    /**
     * Sets the SafetyNet poll time.
     *
     * @param configSafetyNetPollTime the poll time
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setSafetyNetPollTime(int configSafetyNetPollTime) {
        safetyNetPollTime = configSafetyNetPollTime;
        return this;
    }

    /**
     * Sets the SafetyNet poll interval.
     *
     * @param configSafetyNetPollInterval the poll interval
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setSafetyNetPollInterval(int configSafetyNetPollInterval) {
        safetyNetPollInterval = configSafetyNetPollInterval;
        return this;
    }

    /**
     * Sets the time that the app should wait for location data
     *
     * @param configLocationTimeout the timeout value
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setLocationTimeout(int configLocationTimeout) {
        // Location values are used only in mode 2, where they are passed unchanged to
        // LocationTracker.startTracking.
        locationTimeout = configLocationTimeout;
        return this;
    }

    /**
     * Sets the location silent period
     *
     * @param configLocationSilentPeriod the silent period
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setLocationSilentPeriod(int configLocationSilentPeriod) {
        locationSilentPeriod = configLocationSilentPeriod;
        return this;
    }

    /**
     * Sets the age (in minutes) for the best location fix currently available.
     *
     * @param configLocationBestAgeMinutes the best location age in minutes
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setLocationBestAgeMinutes(int configLocationBestAgeMinutes) {
        locationBestAgeMinutes = configLocationBestAgeMinutes;
        return this;
    }

    /**
     * Sets the maximum number of days that a location fix is considered valid
     *
     * @param configLocationMaxAgeDays the number of days that a location fix is considered valid
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setLocationMaxAgeDays(int configLocationMaxAgeDays) {
        locationMaxAgeDays = configLocationMaxAgeDays;
        return this;
    }

    /**
     * Sets the maximum accepted location accuracy
     *
     * @param configLocationMaxAccuracy the maximum accepted accuracy
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setLocationMaxAccuracy(int configLocationMaxAccuracy) {
        locationMaxAccuracy = configLocationMaxAccuracy;
        return this;

    }
    /**
     * Determines whether or not payload encryption is enabled.
     *
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setEnablePayloadEncryption(boolean enableEncryption) {
        enablePayloadEncryption = enableEncryption;
        return this;
    }

    CollectDeviceDataBuilder setEnableSensorData(boolean enableSensorData) {
        // Sensors are collected only when this is true and the store provides a sensor sink.
        this.enableSensorData = enableSensorData;
        return this;
    }

    CollectDeviceDataBuilder setEnableRootDetectionLogging(boolean debugLogging) {
        // Passed to both the root detector and the async device check task.
        enableRootDetectionLogging = debugLogging;
        return this;
    }


    /**
     * Sets the public key used for payload encryption.
     *
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setPublicKey(String key) {
        publicKey = key;
        return this;
    }

    CollectDeviceDataBuilder setPublicKeySize(int size) {
        // Key settings are copied onto the store before DeviceDataStore.initialize runs.
        publicKeySize = size;
        return this;
    }

    CollectDeviceDataBuilder setSensorSamplingInterval(int interval){
        // Used only when a sensor collector is created.
        sensorSamplingInterval=interval;
        return this;
    }

    CollectDeviceDataBuilder setPublicKeyTransformation(String transformation) {
        publicKeyTransformation = transformation;
        return this;
    }

    CollectDeviceDataBuilder setSecretKeyTransformation(String transformation) {
        secretKeyTransformation = transformation;
        return this;
    }

    /**
     * Specifies the screen size string
     *
     * @param sizeString The screen size string
     * @return The {@link CollectDeviceDataBuilder}
     */
    CollectDeviceDataBuilder setScreenSize(String sizeString) {
        // Copied into the store unchanged in modes 1 and 2.
        screenSize = sizeString;
        return this;
    }


    /**
     * The async argument becomes the collector's enableWarmupOnCreate.
     */
    public DeviceDataCollector build(Context ctx, boolean async){
         return new DeviceDataCollector(ctx, this, async);
    }

    @Override
    public String toString() {
        // Includes the public key and both transformation strings verbatim.
        return "CollectDeviceDataBuilder:{" +
                "configuration=" + configuration +
                ", useSafetyNetVerifyApps=" + useSafetyNetVerifyApps +
                ", useNativeRootDetection=" + useNativeRootDetection +
                ", safetyNetApiKey='" + safetyNetApiKey + '\'' +
                ", hashPhoneNumber=" + hashPhoneNumber +
                ", safetyNetPollTime=" + safetyNetPollTime +
                ", safetyNetPollInterval=" + safetyNetPollInterval +
                ", screenSize='" + screenSize + '\'' +
                ", locationTimeout=" + locationTimeout +
                ", locationSilentPeriod=" + locationSilentPeriod +
                ", locationBestAgeMinutes=" + locationBestAgeMinutes +
                ", locationMaxAgeDays=" + locationMaxAgeDays +
                ", locationMaxAccuracy=" + locationMaxAccuracy +
                ", enablePayloadEncryption=" + enablePayloadEncryption +
                ", publicKey='" + publicKey + '\'' +
                ", publicKeySize=" + publicKeySize +
                ", publicKeyTransformation='" + publicKeyTransformation + '\'' +
                ", secretKeyTransformation='" + secretKeyTransformation + '\'' +
                ", enableRootDetectionLogging=" + enableRootDetectionLogging +
                ", enableSensorData=" + enableSensorData +
                ", sensorSamplingInterval=" + sensorSamplingInterval +
                ", usePlayIntegrity=" + usePlayIntegrity +
                ", useRiskappsDetection=" + useRiskappsDetection +
                ", project_number=" + projectNumber +
                ", Application_Name=" + applicationName +
                ", Package_Name=" + packageName +
                ", usePhoneCall=" + usePhoneCall +
                ", enableGCMEncryption=" + enableGCMEncryption +
                ", enableNativeRiskDetection" + enableNativeRiskDetection +
                '}';
    }
}
