// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here):
// getInstance(Context), logEvent(String, Bundle) and setUserProperty(String, String), the calls the
// app makes (PurchaseApplication, EventTracking, ScreenTracking). Nothing is sent anywhere: events
// and user properties are kept in memory by AnalyticsStandIn, where tests can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /** Event names: 1-40 letters, digits or '_', starting with a letter; invalid ones are dropped. */
    public void logEvent(String name, Bundle params) {
        if (!AnalyticsStandIn.isValidName(name, 40)) {
            Log.w(TAG, "Invalid event name, event dropped: " + name);
            return;
        }
        AnalyticsStandIn.record(name, params == null ? new Bundle() : new Bundle(params));
    }

    /** Property names: 1-24 characters, same rules as event names; a null value clears it. */
    public void setUserProperty(String name, String value) {
        if (!AnalyticsStandIn.isValidName(name, 24)) {
            Log.w(TAG, "Invalid user property name, ignored: " + name);
            return;
        }
        AnalyticsStandIn.setUserProperty(name, value);
    }
}
