/*
 * Declares two Verify Apps queries that report through a CallbackListener, a hook to release
 * resources, and the fixed table of outcomes. Each enum constant pairs a success flag with a code
 * and message that the fill helpers copy into a status; only SUCCESS carries true.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.rsa.mobilesdk.sdk.callback.CallbackListener;

public interface IVerifyApps {
    /**
     * Lists the potentially harmful apps reported by SafetyNet.
     *
     * @param cb - Result call back
     */
    void listHarmfulApps(CallbackListener cb);

    /**
     * Checks whether SafetyNet Verify Apps is enabled.
     *
     * @param cb - Result call back
     */
    void checkVerifyAppsEnabled(CallbackListener cb);

    /**
     * In SafetyNetVerifyApps this clears the client, which the next query rebuilds if the context
     * is still alive.
     */
    void releaseResources();

    @Instrumented
    enum VerifyAppsMessages {
        SUCCESS(true, "RSA-200", "Success"),
        SAFETY_NET_CLIENT_ERROR(false, "RSA-300", "SafetyNet client instance is null"),
        SAFETY_NET_DEPENDENCY_MISSING(false, "RSA-302", "Missing required SafetyNet dependency"),
        GENERAL_ERROR_VERIFY_APPS(false, "RSA-500", "Failed to get valid response from SafetyNet Verify apps API"),
        GENERAL_ERROR(false, "RSA-301", "Something went wrong while processing");


        private boolean success;
        private String code, message;

        VerifyAppsMessages(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
