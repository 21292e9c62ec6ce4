/*
 * Rates risk from enabled accessibility services. evaluate asks the system AccessibilityManager
 * for enabled services, checks each service's package against the WhitelistProvider set, and
 * returns a SecurityChecker.RiskLevel. The first non-whitelisted service decides the result, and
 * later services are not examined. No enabled services, or only whitelisted ones, give NO_ISSUES;
 * an exception gives NO_DATA.
 */
package com.rsa.mobilesdk.sdk.nativeriskdetection;

import com.rsa.mobilesdk.sdk.riskdetection.WhitelistProvider;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.rsa.mobilesdk.sdk.SdkLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessibilityChecker {
    private static final String TAG = "RiskApps";

    public SecurityChecker.RiskLevel evaluate(Context context) {
        try {
            AccessibilityManager am =
                    (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // FEEDBACK_ALL_MASK requests services of every feedback type; a missing manager is
            // treated like an empty list.
            List<AccessibilityServiceInfo> services = am != null ? am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK) : null;
            if (services == null || services.isEmpty()) {
                return SecurityChecker.RiskLevel.NO_ISSUES;
            }

            // A null whitelist becomes an empty set, so every enabled service counts as
            // non-whitelisted.
            Set<String> whitelist = WhitelistProvider.getWhitelist() != null
                    ? new HashSet<>(WhitelistProvider.getWhitelist())
                    : new HashSet<>();
            long evalStartTime = System.nanoTime();

            for (AccessibilityServiceInfo service : services) {
                String packageName = service.getResolveInfo().serviceInfo.packageName;

                if (!whitelist.contains(packageName)) {
                    int feedbackType = service.feedbackType;

                    SdkLog.logDebug(TAG, "Non-whitelisted admin detected: " + packageName);
                    // Spoken feedback is tested first, so a service flagging both spoken and
                    // generic feedback gets MEDIUM_RISK.
                    if ((feedbackType & AccessibilityServiceInfo.FEEDBACK_SPOKEN) != 0) {
                        SdkLog.logDebug(TAG, "Non-whitelisted admin detected: " + packageName);
                        return SecurityChecker.RiskLevel.MEDIUM_RISK;
                    }
                    if ((feedbackType & AccessibilityServiceInfo.FEEDBACK_GENERIC) != 0) {
                        SdkLog.logDebug(TAG, "Non-whitelisted admin detected: " + packageName);
                        return SecurityChecker.RiskLevel.HIGH_RISK;
                    }
                    // Any other feedback type, such as haptic only, still yields HIGH_RISK.
                    return SecurityChecker.RiskLevel.HIGH_RISK;
                }
            }
            // Reached only when every enabled service is whitelisted, because every other path
            // returns inside the loop.
            LogInstrumentation.i(TAG, "Evaluation time: " + (System.nanoTime() - evalStartTime) + " ns");

        } catch (Exception e) {
            e.printStackTrace();
            return SecurityChecker.RiskLevel.NO_DATA;
        }
        return SecurityChecker.RiskLevel.NO_ISSUES;
    }
}
