package com.rsa.mobilesdk.sdk.fingerprint;

import com.rsa.mobilesdk.sdk.biometricDetection.BiometricType;

/**
 * Tells whether the device is protected by an enrolled fingerprint.
 */
public class FingerprintDetector {

    private final FingerprintHardware hardware;

    public FingerprintDetector(FingerprintHardware hardware) {
        this.hardware = hardware;
    }

    /**
     * @return FINGERPRINT when the hardware is present and a fingerprint is enrolled, otherwise
     * NOPIN.
     */
    public BiometricType detect() {
        if (hardware != null && hardware.isHardwareDetected() && hardware.hasEnrolledFingerprints()) {
            return BiometricType.FINGERPRINT;
        }
        return BiometricType.NOPIN;
    }
}
