/*
 * Reports screen views to Firebase Analytics and New Relic with the same steps as EventTracking,
 * but with screen_class and screen_name keys and the event name screen_view. It keeps its own
 * static customer and device fields, filled the same way.
 */
package com.milelor.athmovil.android.utils;

import android.os.Bundle;

import com.milelor.athmovil.android.AppManager;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public class ScreenTracking {
    /**
     * Replaced only when a user is present, so the last id seen stays attached while getUser()
     * returns null.
     */
    private static String customer;
    /**
     * Resolved at class initialization, so the first screen view needs the application instance to
     * exist.
     */
    private static final String device = AppManager.getApplicationInstance().customGetDeviceId();

    public static void addScreenTracking(String screenClass, String screenName) {
        if (AppManager.getApplicationInstance().getUser() != null) {
            customer = AppManager.getApplicationInstance().getUser().getCustomerID();
        }

        Bundle bundle = new Bundle();
        Map<String, Object> newRelic = new HashMap<>();

        if (customer != null && !customer.isEmpty()) {
            bundle.putString("customer_id", AesCipher.encrypt(customer));
            newRelic.put("customer_id", AesCipher.encrypt(customer));
        }

        bundle.putString("device_id", AesCipher.encrypt(device));
        bundle.putString("screen_class", screenClass);
        bundle.putString("screen_name", screenName);

        AppManager.getApplicationInstance().getFirebaseAnalytics().logEvent("screen_view", bundle);

        newRelic.put("device_id", AesCipher.encrypt(device));
        newRelic.put("screen_class", screenClass);
        newRelic.put("screen_name", screenName);
        NewRelic.recordCustomEvent ("AndroidAnalytics", "screen_view", newRelic);
    }
}
