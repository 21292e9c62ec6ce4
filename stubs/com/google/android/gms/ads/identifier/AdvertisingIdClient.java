/*
 * STAND-IN for com.google.android.gms:play-services-ads-identifier, which is not on the class
 * path. It keeps only the members the RSA SDK calls (AsyncDeviceCheckTask):
 * AdvertisingIdClient.getAdvertisingIdInfo(Context).getId(). There is no Play services binding
 * here, so no advertising ID is ever available: getAdvertisingIdInfo always throws IOException,
 * which the caller catches and logs. Delete this file once the real artifact is added to the pom.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * Same signature as the real method; this stand-in never returns.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        throw new IOException("Advertising ID provider is not available (stand-in)");
    }

    public static final class Info {
        private final String advertisingId;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }
}
