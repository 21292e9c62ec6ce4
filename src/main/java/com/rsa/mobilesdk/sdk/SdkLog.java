/*
 * Wraps LogInstrumentation so that messages are emitted only while MobileAPI.ENABLE_LOGS is true;
 * otherwise each call does nothing.
 */
package com.rsa.mobilesdk.sdk;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public abstract class SdkLog {

    public static void logError(String tag, String message) {
        if (MobileAPI.ENABLE_LOGS) {
            LogInstrumentation.e(tag, message);
        }
    }

    public static void logErrorMessage(String tag, String message) {
        if (MobileAPI.ENABLE_LOGS) {
            LogInstrumentation.e(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (MobileAPI.ENABLE_LOGS) {
            LogInstrumentation.d(tag, message);
        }
    }

    /**
     * String.valueOf turns a null exception message into the text "null" rather than passing null
     * on.
     */
    public static void logException(String tag, Exception e) {
        if (MobileAPI.ENABLE_LOGS) {
            logError(tag, String.valueOf(e.getMessage()));
        }
    }
}
