package config;

import android.os.Build;

/**
 * Platform features the app switches on by name. "ALGORITHMIC_DARKENING" (darkening of web pages
 * that have no dark style of their own) is there from Android 13 (API 33); an unknown name is off.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled(String feature) {
        if ("ALGORITHMIC_DARKENING".equals(feature)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
        return false;
    }
}
