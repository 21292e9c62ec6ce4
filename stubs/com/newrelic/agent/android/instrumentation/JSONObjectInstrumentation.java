// Stand-in for the New Relic Android agent (not served here): the rewritten form of
// JSONObject.toString(); it returns the object's JSON text.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
