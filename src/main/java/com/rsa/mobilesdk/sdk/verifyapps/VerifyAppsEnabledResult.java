/*
 * Reads the enabled flag from its VerifyAppsEnabledStatus.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

public class VerifyAppsEnabledResult extends VerifyAppsResult {
    public boolean isVerifyAppsEnabled(){
        return ((VerifyAppsEnabledStatus)getStatus()).isEnabled();
    }
}
