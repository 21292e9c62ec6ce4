package sdk;

import android.content.Context;
import android.text.TextUtils;

import com.rsa.mobilesdk.sdk.MobileAPI;

/**
 * Prepares the device-risk SDK when the application starts, and cleans values the SDKs report.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    /**
     * Creates the device-risk SDK's instance on the application context, so that each later
     * collection (DeviceInfoCollector) finds it ready.
     */
    public static void initialize(Context context) {
        MobileAPI.getInstance(context.getApplicationContext());
    }

    /**
     * @return the value without surrounding blanks, or the fallback when the value is empty.
     */
    public static String sanitize(String value, String fallback) {
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
            return fallback;
        }
        return value.trim();
    }
}
