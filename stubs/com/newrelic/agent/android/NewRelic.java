// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served
// here): NewRelic.withApplicationToken(token).start(context) and NewRelic.recordCustomEvent, the
// calls the app makes (AppManager, EventTracking, ScreenTracking). Nothing is sent anywhere:
// start() only records that the agent runs, and custom events are kept in memory by
// NewRelicStandIn, where tests can read them.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class NewRelic {

    private static final String TAG = "com.newrelic.android";

    private final String applicationToken;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    /** Starts building the agent for the given application token. */
    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    /** Starts the agent; a missing token leaves it stopped, as the agent does. */
    public void start(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (applicationToken == null || applicationToken.trim().isEmpty()) {
            Log.e(TAG, "Invalid application token, New Relic agent not started");
            return;
        }
        NewRelicStandIn.started(applicationToken);
        Log.i(TAG, "New Relic agent started (stand-in, nothing is sent)");
    }

    /** Records a custom event of eventType named eventName with its attributes; returns true. */
    public static boolean recordCustomEvent(String eventType, String eventName,
                                            Map<String, Object> eventAttributes) {
        NewRelicStandIn.record(eventType, eventName, eventAttributes);
        return true;
    }
}
