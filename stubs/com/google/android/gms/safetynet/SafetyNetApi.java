// Stand-in for Google Play services SafetyNet (not served here): the Verify Apps responses
// SafetyNetClient completes its Tasks with.
package com.google.android.gms.safetynet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface SafetyNetApi {

    /** Whether the user has Verify Apps (Play Protect) turned on. */
    class VerifyAppsUserResponse {
        private final boolean enabled;

        VerifyAppsUserResponse(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isVerifyAppsEnabled() {
            return enabled;
        }
    }

    /** The potentially harmful apps Verify Apps knows of on the device. */
    class HarmfulAppsResponse {
        private final List<HarmfulAppsData> harmfulApps;

        HarmfulAppsResponse(List<HarmfulAppsData> harmfulApps) {
            this.harmfulApps = Collections.unmodifiableList(new ArrayList<>(harmfulApps));
        }

        public List<HarmfulAppsData> getHarmfulAppsList() {
            return harmfulApps;
        }
    }
}
