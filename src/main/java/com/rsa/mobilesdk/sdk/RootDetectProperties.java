/*
 * Reads Android system properties and turns each into a yes/no sign that the device's boot or
 * build state has been altered, then combines them in isDeviceRooted. Most checks read a property
 * through the hidden SystemProperties class by reflection. hasTestKeysTags runs the getprop shell
 * command instead, and hasTestKeysBuild reads the Build.TAGS field. Each check compares against
 * one fixed string, so a null or unexpected value counts as not rooted.
 */
package com.rsa.mobilesdk.sdk;

import android.os.Build;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public abstract class RootDetectProperties {

    /**
     * Returns true only for the value "orange". The values "green" and "verified", any other
     * value, null, or an exception all give false.
     */
    public static boolean isVerifiedBootOrange() {
        try {
            String state = getSystemProperty("ro.boot.verifiedbootstate");
            if ("orange".equals(state)) {
                return true;
            }
            if ("green".equals(state)) {
                return false;
            }
            if ("verified".equals(state)) {
                return false;
            }
        } catch (Exception e) {
            SdkLog.logDebug("RootDetectProperties", "Error checking bootloader status: " + e.getMessage());
        }
        return false;
    }

    /**
     * Calls the static SystemProperties.get(String) by reflection, so the receiver passed to
     * invoke is ignored. Any failure, such as the class or method not being reachable, is logged
     * and yields null, which every caller here treats as not rooted.
     */
    private static String getSystemProperty(String propertyName) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            return (String) method.invoke(systemProperties, propertyName);
        } catch (Exception e) {
            SdkLog.logDebug("RootDetectProperties", "Error reading system property: " + e.getMessage());
            return null;
        }
    }

    /**
     * Runs "getprop <name>" as a child process and returns only its first output line. It returns
     * null if starting or reading fails or nothing is printed. The reader is closed and the
     * process destroyed in finally, on success and failure alike.
     */
    private static String getShellProperty(String propertyName) {
        String result = null;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propertyName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = reader.readLine();
        } catch (Exception e) {
            LogInstrumentation.e("RootDetection", "Failed to read system property: " + propertyName, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Only the exact value "0" counts as unlocked; "1", an empty value or null all give false.
     */
    public static boolean isFlashUnlocked() {
        String flashState = getSystemProperty("ro.boot.flash.locked");
        LogInstrumentation.d("RootCheck", "ro.boot.flash.locked: " + flashState);
        return "0".equals(flashState);
    }

    public static boolean isOemUnlockAllowed() {
        String oemUnlock = getSystemProperty("sys.oem_unlock_allowed");
        return "1".equalsIgnoreCase(oemUnlock);
    }

    public static boolean isBootloaderUnlocked() {
        String unlockState = getSystemProperty("ro.boot.vbmeta.device_state");
        return "unlocked".equalsIgnoreCase(unlockState);
    }

    public static boolean hasTestKeysTags() {
        String buildTags = getShellProperty("ro.build.tags");
        LogInstrumentation.d("RootCheck", "ro.build.tags: " + buildTags);
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean isSecureDisabled() {
        String secure = getSystemProperty("ro.secure");
        LogInstrumentation.d("RootCheck", "ro.secure: " + secure);
        return "0".equals(secure);
    }

    public static boolean hasTestKeysFingerprint() {
        String fingerprint = getSystemProperty("ro.build.fingerprint");
        return fingerprint != null && fingerprint.contains("test-keys");
    }

    /**
     * This is a short-circuit OR. Checks run in the listed order and stop at the first true one,
     * so later checks, and the debug logging inside them, are skipped once an earlier check fires.
     */
    public static boolean isDeviceRooted() {
        return isVerifiedBootOrange() ||
                hasTestKeysBuild() ||
                isSecureDisabled() ||
                hasTestKeysTags() ||
                isFlashUnlocked() ||
                hasTestKeysFingerprint() ||
                isBootloaderUnlocked() ||
                isOemUnlockAllowed() ||
                isFastbootMode();
    }

    public static boolean hasTestKeysBuild() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            SdkLog.logDebug("RootDetectProperties", "Device might be rooted: test-keys found in ro.build.tags");
            return true;
        }
        SdkLog.logDebug("RootDetectProperties", "Device is not rooted based on ro.build.tags");
        return false;
    }

    public static boolean isFastbootMode() {
        String bootMode = getSystemProperty("ro.bootmode");
        return "fastboot".equalsIgnoreCase(bootMode);
    }
}
