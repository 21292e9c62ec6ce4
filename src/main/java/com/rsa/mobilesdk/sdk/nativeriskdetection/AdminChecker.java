/*
 * Rates risk from active device administrators. evaluate reads the active admin components from
 * DevicePolicyManager and returns MEDIUM_RISK at the first one whose package is absent from the
 * WhitelistProvider set. No admins, a missing manager, or only whitelisted admins give NO_ISSUES;
 * an exception gives NO_DATA.
 */
package com.rsa.mobilesdk.sdk.nativeriskdetection;

import com.rsa.mobilesdk.sdk.riskdetection.WhitelistProvider;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.rsa.mobilesdk.sdk.SdkLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdminChecker {
    private static final String TAG = "RiskApps"; // Tag for logging


    public SecurityChecker.RiskLevel evaluate(Context context) {
        try {
            DevicePolicyManager dpm =
                    (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = dpm != null ? dpm.getActiveAdmins() : null;

            // A null list from getActiveAdmins is handled like an empty one, so the device is not
            // flagged.
            if (admins == null || admins.isEmpty()) {
                return SecurityChecker.RiskLevel.NO_ISSUES;
            }

            // Fetch the whitelist from WhitelistProvider
            Set<String> whitelist = WhitelistProvider.getWhitelist() != null
                    ? new HashSet<>(WhitelistProvider.getWhitelist())
                    : new HashSet<>();

            // Check each active admin against the whitelist
            for (ComponentName admin : admins) {
                String packageName = admin.getPackageName(); // Get package name

                // When the whitelist is null, the set is empty, so any active admin returns
                // MEDIUM_RISK.
                if (!whitelist.contains(packageName)) {
                    SdkLog.logDebug(TAG, "Non-whitelisted admin detected: " + packageName);
                    return SecurityChecker.RiskLevel.MEDIUM_RISK;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return SecurityChecker.RiskLevel.NO_DATA;
        }

        return SecurityChecker.RiskLevel.NO_ISSUES;
    }
}
