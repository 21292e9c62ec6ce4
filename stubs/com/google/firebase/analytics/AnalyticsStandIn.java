// Stand-in for Firebase Analytics (not served here): the in-memory store behind the stand-in
// FirebaseAnalytics. Holds every logged event and the current user properties so tests can check
// what the app reported.
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsStandIn {

    /** One logEvent call: its name, a copy of its parameters and when it was logged. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final long timeMillis;

        LoggedEvent(String name, Bundle params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final List<LoggedEvent> EVENTS = new ArrayList<>();
    private static final Map<String, String> USER_PROPERTIES = new LinkedHashMap<>();

    private AnalyticsStandIn() {
    }

    /** The events logged so far, oldest first (a copy). */
    public static synchronized List<LoggedEvent> loggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    /** The user properties set so far (a copy). */
    public static synchronized Map<String, String> userProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(USER_PROPERTIES));
    }

    /** Forgets every event and user property. */
    public static synchronized void clear() {
        EVENTS.clear();
        USER_PROPERTIES.clear();
    }

    static synchronized void record(String name, Bundle params) {
        EVENTS.add(new LoggedEvent(name, params, System.currentTimeMillis()));
    }

    static synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            USER_PROPERTIES.remove(name);
        } else {
            USER_PROPERTIES.put(name, value);
        }
    }

    static boolean isValidName(String name, int maxLength) {
        if (name == null || name.isEmpty() || name.length() > maxLength) {
            return false;
        }
        if (!Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_') || c > 127) {
                return false;
            }
        }
        return !(name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_"));
    }
}
