/*
 * Combines the admin and accessibility checks into one risk level. assess runs both evaluators,
 * stores the result with the highest RiskLevel ordinal in riskLevel, prints it, and passes its
 * name to the ThreatReporter. getInstance lazily builds one shared instance using double-checked
 * locking on the volatile field.
 */
package com.rsa.mobilesdk.sdk.nativeriskdetection;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SecurityChecker {
    private final com.rsa.mobilesdk.sdk.riskdetection.ThreatReporter reporter;

    @Instrumented
    public enum RiskLevel {
        /**
         * Declaration order is the severity scale that assess compares; reordering the constants
         * changes which result wins, and NO_DATA outranks NO_ISSUES.
         */
        NO_ISSUES, NO_DATA, MEDIUM_RISK, HIGH_RISK
    }
    private final AdminChecker adminChecker;
    private final AccessibilityChecker accessibilityChecker;

    private static volatile SecurityChecker instance;

    public static SecurityChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityChecker.class) {
                if (instance == null) {
                    instance = new SecurityChecker(context);
                }
            }

        }
        return instance;
    }

    private RiskLevel riskLevel  = null;
    public SecurityChecker(Context context) {
        this.reporter = new com.rsa.mobilesdk.sdk.riskdetection.ThreatReporter(context);
        this.adminChecker = new AdminChecker();
        this.accessibilityChecker =  new AccessibilityChecker();
    }

    public void assess(Context context) {
        List<RiskLevel> results = new ArrayList<>();
        results.add(adminChecker.evaluate(context));
        // With MEDIUM_RISK and NO_DATA, the highest ordinal gives MEDIUM_RISK; the NO_DATA
        // fallback applies only to an empty list.
        results.add(accessibilityChecker.evaluate(context));
        // Get highest risk level
        riskLevel = results.parallelStream()
                .max(Comparator.comparingInt(RiskLevel::ordinal))
                .orElse(RiskLevel.NO_DATA);

        System.out.println("Play Integrity Result: " + riskLevel.name());
        reporter.report(riskLevel.name());
    }
}
