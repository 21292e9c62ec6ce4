package com.rsa.mobilesdk.sdk.fingerprint;

import android.content.Context;

import com.rsa.mobilesdk.sdk.PermissionChecks;

/**
 * Application context plus the biometric permission state shared by the fingerprint checks.
 */
public class FingerprintContext {

    private final Context context;

    /**
     * @throws IllegalArgumentException for a null context
     */
    public FingerprintContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * True when USE_FINGERPRINT or USE_BIOMETRIC is granted.
     */
    public boolean hasBiometricPermission() {
        try {
            return PermissionChecks.hasBiometricPermission(context);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
