// Stand-in for the New Relic Android agent (not served here): the in-memory record behind the
// stand-in NewRelic: whether start() ran (and with which token) and every custom event recorded.
package com.newrelic.agent.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewRelicStandIn {

    /** One recordCustomEvent call. */
    public static final class CustomEvent {
        public final String eventType;
        public final String eventName;
        public final Map<String, Object> attributes;
        public final long timeMillis;

        CustomEvent(String eventType, String eventName, Map<String, Object> attributes, long timeMillis) {
            this.eventType = eventType;
            this.eventName = eventName;
            this.attributes = attributes;
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return eventType + "/" + eventName + " " + attributes;
        }
    }

    private static final List<CustomEvent> EVENTS = new ArrayList<>();
    private static volatile String startedToken;

    private NewRelicStandIn() {
    }

    /** The custom events recorded so far, oldest first (a copy). */
    public static synchronized List<CustomEvent> customEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    /** Whether NewRelic...start(context) has run with a valid token. */
    public static boolean isStarted() {
        return startedToken != null;
    }

    /** Forgets every event and the started state. */
    public static synchronized void clear() {
        EVENTS.clear();
        startedToken = null;
    }

    static void started(String token) {
        startedToken = token;
    }

    static synchronized void record(String eventType, String eventName, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null
                ? new LinkedHashMap<>() : new LinkedHashMap<>(attributes);
        EVENTS.add(new CustomEvent(eventType, eventName, Collections.unmodifiableMap(copy),
                System.currentTimeMillis()));
    }
}
