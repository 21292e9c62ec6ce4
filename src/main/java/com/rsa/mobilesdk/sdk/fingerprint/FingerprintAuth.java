package com.rsa.mobilesdk.sdk.fingerprint;

import com.rsa.mobilesdk.sdk.SdkLog;
import com.rsa.mobilesdk.sdk.biometricDetection.BiometricType;

/**
 * Enrollment of the SDK's fingerprint-bound key, so later runs can tell whether the enrolled
 * fingerprints changed.
 */
public class FingerprintAuth {

    private static final String TAG = "Fingerprint";

    private final FingerprintContext fingerprintContext;
    private final FingerprintKeyStore keyStore;

    public FingerprintAuth(FingerprintContext fingerprintContext) {
        this.fingerprintContext = fingerprintContext;
        this.keyStore = new FingerprintKeyStore(fingerprintContext.getContext());
    }

    /**
     * True when the SDK key tied to the current fingerprints has already been created.
     */
    public boolean hasFingerprint() {
        return keyStore.hasKey();
    }

    /**
     * Creates the SDK key against the fingerprints enrolled now. Nothing is created without the
     * biometric permission or an enrolled fingerprint.
     *
     * @return true when the key was created
     */
    public boolean enrollFingerprint() {
        if (!fingerprintContext.hasBiometricPermission()) {
            SdkLog.logDebug(TAG, "Biometric permission not granted, fingerprint not enrolled");
            return false;
        }
        FingerprintDetector detector =
                new FingerprintDetector(new FingerprintHardware(fingerprintContext.getContext()));
        if (detector.detect() != BiometricType.FINGERPRINT) {
            return false;
        }
        return keyStore.createKey();
    }
}
