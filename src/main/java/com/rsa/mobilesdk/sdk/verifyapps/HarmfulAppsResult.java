/*
 * Exposes the harmful-app list held in its HarmfulAppsStatus to callers.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

import java.util.List;

public class HarmfulAppsResult extends VerifyAppsResult {
    public List getHarmfulApps() {
        return ((HarmfulAppsStatus)getStatus()).getHarmfulApps();
    }
}
