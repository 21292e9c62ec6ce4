/*
 * Static helpers that report whether the app holds given runtime permissions. Each returns true
 * only when a check yields PERMISSION_GRANTED. Location passes if coarse or fine location is
 * granted, and biometrics if either the fingerprint or the biometric permission is granted. Four
 * helpers reject a null context through requireNonNull with an explicit message.
 */
package com.rsa.mobilesdk.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public abstract class PermissionChecks {

    public static boolean hasBiometricPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager about the app's own package, while the other helpers use
        // ContextCompat.checkSelfPermission.
        int fingerprintPermission = pm.checkPermission(Manifest.permission.USE_FINGERPRINT, context.getPackageName());
        int biometricPermission = pm.checkPermission(Manifest.permission.USE_BIOMETRIC, context.getPackageName());
        return (fingerprintPermission == PackageManager.PERMISSION_GRANTED ||
                biometricPermission == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        Objects.requireNonNull(context, "Context should not be null");

        int result;
        result = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        Objects.requireNonNull(context, "Context should not be null");

        // Short-circuits, so fine location is checked only when coarse location is not granted.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasPhoneNumbersPermission(Context context) {
        Objects.requireNonNull(context, "Context should not be null");

        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED;    }

    public static boolean hasPhoneStatePermission(Context context) {
        Objects.requireNonNull(context, "Context should not be null");

        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;    }


}
