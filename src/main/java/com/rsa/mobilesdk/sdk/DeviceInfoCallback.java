package com.rsa.mobilesdk.sdk;

/**
 * Receives the results of AsyncDeviceCheckTask: the emulator check (result, then log) and the
 * advertising ID.
 */
public interface DeviceInfoCallback {

    /**
     * Called only with a non-null ID.
     */
    void onAdvertisingId(String advertisingId);

    /**
     * @param result three flags in a fixed order: build flags, emulator packages, emulator files.
     */
    void onEmulatorDetection(Boolean[] result);

    /**
     * @param logJson {"EmulatorDetection":[...]}, or null if building the JSON failed.
     */
    void onEmulatorLogs(String logJson);
}
