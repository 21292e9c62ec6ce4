// Stand-in for the New Relic Android agent (not served here): the rewritten form of
// android.util.Log calls. Each method logs through android.util.Log as the original call did.
package com.newrelic.agent.android.instrumentation;

import android.util.Log;

public final class LogInstrumentation {

    private LogInstrumentation() {
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
