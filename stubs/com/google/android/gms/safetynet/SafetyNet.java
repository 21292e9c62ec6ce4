// Stand-in for Google Play services SafetyNet (com.google.android.gms:play-services-safetynet, not
// served here): SafetyNet.getClient(Context), the entry the RSA SDK's SafetyNetVerifyApps uses.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return new SafetyNetClient();
    }
}
