/*
 * Gathers device information as a JSON string through the RSA mobile SDK and derives a
 * rooted-device check from it. getDeviceInfo initializes the SDK with a configuration key,
 * collects the data, strips non-ASCII characters and destroys the SDK. collectDeviceInfo and
 * isDeviceRooted each call it with a different key.
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;

import com.milelor.athmovil.android.AppManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.rsa.mobilesdk.sdk.MobileAPI;

import java.util.Properties;

public final class DeviceInfoCollector {

    public static String collectDeviceInfo() {
        return getDeviceInfo(AppManager.getApplicationInstance(), String.valueOf(2));
    }

    private static String getDeviceInfo(Context ctx, String config) {
        // Starts as "{}" so that an IllegalArgumentException from the SDK still leaves valid JSON
        // for callers and for the parse in isDeviceRooted.
        String rsaData = "{}";
        try {
            Properties properties = new Properties();
            properties.setProperty("Configuration-key", config);

            MobileAPI mapi = MobileAPI.getInstance(ctx);
            mapi.initSDK(properties);
            rsaData = AthMovilUtils.removeNonAsciiCharacters(mapi.collectInfo());
            mapi.destroy();
        } catch (IllegalArgumentException ex) {
            AppManager.submitException(ex);
        }
        if (AppManager.getApplicationInstance().isDebugMode()) {
            // In debug mode the device is reported as not being an emulator
            rsaData = rsaData.replace("\"Emulator\":2", "\"Emulator\":0");
            rsaData = rsaData.replace("\"Emulator\":8", "\"Emulator\":0");
            LogInstrumentation.d("RSA COLLECTED DATA", rsaData);
        }
        return rsaData;
    }

    /**
     * Reads the "Compromised" field of the collected JSON, and any non-empty value other than "0"
     * counts as rooted. A missing field, or JSON that fails to parse, ends in false.
     */
    public static boolean isDeviceRooted(Context context) {
        try {
            String rsaData = getDeviceInfo(context, String.valueOf(1));
            Properties properties = GsonInstrumentation.fromJson(new Gson(), rsaData, Properties.class);
            String jbError = properties.getProperty("Compromised");
            return jbError != null && !jbError.equals("0") && !jbError.isEmpty();
        } catch (JsonSyntaxException | ClassCastException e) {
            AppManager.submitException(e);
        }
        return false;
    }

}
