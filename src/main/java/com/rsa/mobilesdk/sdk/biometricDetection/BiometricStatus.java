/*
 * Enumerates three biometric states, each carrying a fixed integer code from 0 to 2, returned by
 * getCode.
 */
package com.rsa.mobilesdk.sdk.biometricDetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum BiometricStatus {
    VALID(0),
    INVALIDATED(1),
    ERROR(2);

    private  final int code;

    private BiometricStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
