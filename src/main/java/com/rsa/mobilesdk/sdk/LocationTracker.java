package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Finds a location fix for the device data. The best last known fix is reported at once; when it
 * is older than the best age, live updates are requested until an acceptable fix arrives or the
 * timeout ends.
 */
class LocationTracker {

    private static final String TAG = "LocationTracker";

    /**
     * Receives every accepted fix. Called on the calling thread for the last known fix and on the
     * main thread for live updates.
     */
    interface LocationCallback {
        void onLocation(Location location);
    }

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationListener activeListener;
    private Runnable timeoutTask;
    // Start of the last live tracking session, in milliseconds since the epoch.
    private long lastTrackingStart;

    LocationTracker(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * Does nothing without a location manager, a callback or a location permission.
     *
     * @param timeout        how long live updates are listened for, in milliseconds. 0 or less
     *                       means only the last known fix is used.
     * @param silentPeriod   minimum time between two live tracking sessions, in milliseconds
     * @param bestAgeMinutes a last known fix at most this old is good enough, and no live update
     *                       is requested
     * @param maxAgeDays     older fixes are ignored; 0 or less means no limit
     * @param maxAccuracy    fixes with a worse accuracy radius, in meters, are ignored; 0 or less
     *                       means no limit
     */
    synchronized void startTracking(Context context, int timeout, int silentPeriod,
                                    int bestAgeMinutes, int maxAgeDays, int maxAccuracy,
                                    final LocationCallback callback) {
        if (locationManager == null || callback == null || context == null) {
            return;
        }
        if (!PermissionChecks.hasLocationPermission(context)) {
            SdkLog.logDebug(TAG, "Location permission not granted");
            return;
        }
        final long now = System.currentTimeMillis();
        final long maxAgeMillis = maxAgeDays > 0 ? maxAgeDays * 24L * 60 * 60 * 1000 : Long.MAX_VALUE;
        final float accuracyLimit = maxAccuracy > 0 ? maxAccuracy : Float.MAX_VALUE;

        try {
            Location best = null;
            List<String> providers = locationManager.getProviders(true);
            if (providers != null) {
                for (String provider : providers) {
                    Location candidate = locationManager.getLastKnownLocation(provider);
                    if (isAcceptable(candidate, now, maxAgeMillis, accuracyLimit)
                            && isBetter(candidate, best)) {
                        best = candidate;
                    }
                }
            }
            if (best != null) {
                callback.onLocation(best);
                if (now - best.getTime() <= bestAgeMinutes * 60L * 1000) {
                    return;
                }
            }

            if (timeout <= 0 || activeListener != null || providers == null || providers.isEmpty()) {
                return;
            }
            if (lastTrackingStart != 0 && now - lastTrackingStart < silentPeriod) {
                SdkLog.logDebug(TAG, "Within the silent period, no live location requested");
                return;
            }
            lastTrackingStart = now;

            activeListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (isAcceptable(location, System.currentTimeMillis(), maxAgeMillis, accuracyLimit)) {
                        callback.onLocation(location);
                        stopTracking();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, 0L, 0f, activeListener,
                            Looper.getMainLooper());
                }
            }
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    SdkLog.logDebug(TAG, "Location timeout");
                    stopTracking();
                }
            };
            mainHandler.postDelayed(timeoutTask, timeout);
        } catch (SecurityException | IllegalArgumentException e) {
            SdkLog.logException(TAG, e);
            stopTracking();
        }
    }

    /**
     * Removes the live updates and the pending timeout. Safe to call at any time.
     */
    synchronized void stopTracking() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        if (activeListener != null) {
            try {
                locationManager.removeUpdates(activeListener);
            } catch (RuntimeException e) {
                SdkLog.logException(TAG, e);
            }
            activeListener = null;
        }
    }

    private static boolean isAcceptable(Location location, long now, long maxAgeMillis, float accuracyLimit) {
        if (location == null) {
            return false;
        }
        if (now - location.getTime() > maxAgeMillis) {
            return false;
        }
        return !location.hasAccuracy() || location.getAccuracy() <= accuracyLimit;
    }

    /**
     * A newer fix wins. Fixes taken within the same two minutes are compared by accuracy.
     */
    private static boolean isBetter(Location candidate, Location current) {
        if (current == null) {
            return true;
        }
        long delta = candidate.getTime() - current.getTime();
        if (Math.abs(delta) <= 2 * 60 * 1000) {
            float candidateAccuracy = candidate.hasAccuracy() ? candidate.getAccuracy() : Float.MAX_VALUE;
            float currentAccuracy = current.hasAccuracy() ? current.getAccuracy() : Float.MAX_VALUE;
            return candidateAccuracy < currentAccuracy;
        }
        return delta > 0;
    }
}
