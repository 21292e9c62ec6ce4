package biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;

/**
 * Tells whether the device can authenticate with biometrics, through androidx.biometric.
 */
public final class BiometricHelper {
    private final BiometricManager biometricManager;

    private BiometricHelper(BiometricManager biometricManager) {
        this.biometricManager = biometricManager;
    }

    public static BiometricHelper from(Context context) {
        return new BiometricHelper(BiometricManager.from(context));
    }

    /**
     * @param authenticators the allowed authenticator types (BiometricManager.Authenticators).
     * @return BiometricManager's status: 0 success, 11 none enrolled, 12 no hardware...
     */
    public int canAuthenticate(int authenticators) {
        return biometricManager.canAuthenticate(authenticators);
    }
}
