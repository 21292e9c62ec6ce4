// Stand-in for Google Play services SafetyNet (not served here): the Verify Apps calls the RSA
// SDK makes. There is no Google Play Protect on this host, so Verify Apps reports itself not
// enabled and finds no harmful apps; both Tasks are already complete and successful.
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class SafetyNetClient {

    SafetyNetClient() {
    }

    public Task<SafetyNetApi.VerifyAppsUserResponse> isVerifyAppsEnabled() {
        return Tasks.forResult(new SafetyNetApi.VerifyAppsUserResponse(false));
    }

    public Task<SafetyNetApi.HarmfulAppsResponse> listHarmfulApps() {
        return Tasks.forResult(new SafetyNetApi.HarmfulAppsResponse(
                Collections.<HarmfulAppsData>emptyList()));
    }
}
