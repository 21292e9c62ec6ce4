package com.rsa.mobilesdk.sdk.fingerprint;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.rsa.mobilesdk.sdk.PermissionChecks;
import com.rsa.mobilesdk.sdk.SdkLog;

/**
 * Reads the state of the device's strong (class 3) biometric hardware, which covers fingerprint
 * sensors. Without the biometric permission nothing is read and both answers are false.
 */
public class FingerprintHardware {

    private static final String TAG = "Fingerprint";

    private final Context context;

    public FingerprintHardware(Context context) {
        this.context = context;
    }

    /**
     * @return the BiometricManager answer for BIOMETRIC_STRONG, or
     * BIOMETRIC_STATUS_UNKNOWN when it cannot be read.
     */
    private int readStatus() {
        if (context == null) {
            return BiometricManager.BIOMETRIC_STATUS_UNKNOWN;
        }
        try {
            if (!PermissionChecks.hasBiometricPermission(context)) {
                return BiometricManager.BIOMETRIC_STATUS_UNKNOWN;
            }
            return BiometricManager.from(context)
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        } catch (Exception e) {
            SdkLog.logException(TAG, e);
            return BiometricManager.BIOMETRIC_STATUS_UNKNOWN;
        }
    }

    /**
     * True when strong biometric hardware exists, enrolled or not.
     */
    public boolean isHardwareDetected() {
        int status = readStatus();
        return status == BiometricManager.BIOMETRIC_SUCCESS
                || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                || status == BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED;
    }

    /**
     * True when at least one strong biometric, such as a fingerprint, is enrolled and usable.
     */
    public boolean hasEnrolledFingerprints() {
        return readStatus() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
