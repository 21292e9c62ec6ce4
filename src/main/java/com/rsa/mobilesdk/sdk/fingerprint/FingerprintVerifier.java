package com.rsa.mobilesdk.sdk.fingerprint;

import com.rsa.mobilesdk.sdk.biometricDetection.BiometricStatus;
import com.rsa.mobilesdk.sdk.biometricDetection.BiometricType;

/**
 * Checks that the device is fingerprint protected and that the enrolled fingerprints have not
 * changed since the SDK key was created.
 */
public class FingerprintVerifier {

    private final FingerprintDetector detector;
    private final FingerprintKeyStore keyStore;

    public FingerprintVerifier(FingerprintDetector detector, FingerprintKeyStore keyStore) {
        this.detector = detector;
        this.keyStore = keyStore;
    }

    /**
     * @return true when a fingerprint is enrolled and the SDK key is absent or still valid; false
     * when there is no fingerprint, the key was invalidated, or the keystore failed.
     */
    public boolean verify() {
        if (detector == null || keyStore == null) {
            return false;
        }
        if (detector.detect() != BiometricType.FINGERPRINT) {
            return false;
        }
        return keyStore.getStatus() == BiometricStatus.VALID;
    }
}
