// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here):
// getInstance(), setConfigSettingsAsync, fetchAndActivate() and getString/getBoolean/getLong, the
// calls the app makes (SplashScreen, DashboardNavigationActivity, PinEntryView). A fetch reads the
// values the stand-in server (or a test) set with RemoteConfigStandIn.setRemoteValues(Map) and
// activates them at once; the getters read the active values, with Remote Config's static
// defaults ("", false, 0) for a key that has none or cannot be converted.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static volatile FirebaseRemoteConfig instance;

    private volatile Map<String, String> activeValues = Collections.emptyMap();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (FirebaseRemoteConfig.class) {
                if (instance == null) {
                    instance = new FirebaseRemoteConfig();
                }
            }
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        if (settings == null) {
            throw new NullPointerException("settings must not be null");
        }
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches on a thread of its own, as Remote Config does, and activates what it brings; true
     * when the active values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Thread(() -> {
            Map<String, String> fetched = RemoteConfigStandIn.fetch();
            boolean changed;
            synchronized (this) {
                changed = !fetched.equals(activeValues);
                activeValues = Collections.unmodifiableMap(new HashMap<>(fetched));
            }
            result.setResult(changed);
        }, "remote-config-fetch").start();
        return result.getTask();
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = activeValues.get(key);
        if (value != null) {
            if (TRUE.matcher(value).matches()) {
                return true;
            }
            if (FALSE.matcher(value).matches()) {
                return false;
            }
            Log.w(TAG, "Value \"" + value + "\" of key " + key + " is not a boolean, using false");
        }
        return false;
    }

    public long getLong(String key) {
        String value = activeValues.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "Value \"" + value + "\" of key " + key + " is not a long, using 0");
            }
        }
        return 0L;
    }
}
