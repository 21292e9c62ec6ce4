/*
 * Keeps two per-install identifiers, an application key and a hardware ID, in one private
 * SharedPreferences file, creating each on first request. Each getter reads the stored value. When
 * that value is null or empty, it generates a new one and writes it back, so later calls return
 * the same value. Both getters are static synchronized and share the class lock, so two threads
 * cannot generate different values at once.
 */
package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.UUID;

public abstract class SdkPreferences {

    // ---------------- APPLICATION KEY ----------------
    public static synchronized String getApplicationKey(Context context) {
        // A null context skips storage entirely and returns null.
        String appKey = null;
        if (context != null) {
            appKey = readStoredApplicationKey(context);
            if (TextUtils.isEmpty(appKey)) {
                // Failed generation returns "INVALID", which is non-empty and gets stored, so
                // later calls return it instead of retrying. A stored-value read that cannot open
                // preferences also returns "INVALID", which skips generation.
                appKey = generateApplicationKey(context);
                storeApplicationKey(context, appKey);
            }
        }
        return appKey;
    }

    private static String generateApplicationKey(Context context) {
        // The 16 random bytes become 32 uppercase hex characters through SdkUtils.toHex.
        byte[] rand = new byte[16]; // 128-bit random
        if (!SdkUtils.fillSecureRandom(rand)) {
            LogInstrumentation.e("SdkPreferences", "unexpected error in getStoredApplicationKey, can't generate key");
            return "INVALID";
        }
        return SdkUtils.toHex(rand);
    }

    private static String readStoredApplicationKey(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("rsa_application_key_prefs", Context.MODE_PRIVATE);
        if (prefs == null) {
            LogInstrumentation.e("SdkPreferences", "unexpected error in getStoredApplicationKey, can't get shared preferences");
            return "INVALID";
        }
        return prefs.getString("com.rsa.mobilesdk.app_key", null);
    }

    private static void storeApplicationKey(Context context, String appKey) {
        SharedPreferences prefs =
                context.getSharedPreferences("rsa_application_key_prefs", Context.MODE_PRIVATE);
        if (prefs == null) {
            LogInstrumentation.e("SdkPreferences", "unexpected error in storeApplicationKey, can't get shared preferences");
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.rsa.mobilesdk.app_key", appKey);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after already sees the new value.
        editor.apply();
    }

    // ---------------- HARDWARE ID ----------------
    static synchronized String getHardwareId(Context context) {
        String hwId = null;
        if (context != null) {
            hwId = readStoredHardwareId(context);
            if (TextUtils.isEmpty(hwId)) {
                hwId = generateHardwareId();
                storeHardwareId(context, hwId);
            }
        }
        return hwId;
    }

    private static String generateHardwareId() {
        // Returns a random 36-character UUID string; nothing in it comes from the device.
        return UUID.randomUUID().toString();
    }

    private static String readStoredHardwareId(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("rsa_application_key_prefs", Context.MODE_PRIVATE);
        if (prefs == null) {
            LogInstrumentation.e("SdkPreferences", "unexpected error in getStoredHardwareId, can't get shared preferences");
            return "INVALID";
        }
        return prefs.getString("com.rsa.mobilesdk.hardware_id", null);
    }

    private static void storeHardwareId(Context context, String hwId) {
        SharedPreferences prefs =
                context.getSharedPreferences("rsa_application_key_prefs", Context.MODE_PRIVATE);
        if (prefs == null) {
            LogInstrumentation.e("SdkPreferences", "unexpected error in storeHardwareID, can't get shared preferences");
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.rsa.mobilesdk.hardware_id", hwId);
        editor.apply();
    }
}
