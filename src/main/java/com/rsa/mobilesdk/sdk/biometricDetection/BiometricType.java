/*
 * Pairs two biometric types with integer codes, FINGERPRINT as 1 and NOPIN as 0, returned by
 * getCode.
 */
package com.rsa.mobilesdk.sdk.biometricDetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum BiometricType {
    FINGERPRINT(1),NOPIN(0);

    private  final int code;

    private BiometricType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
