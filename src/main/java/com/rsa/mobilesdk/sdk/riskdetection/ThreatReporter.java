package com.rsa.mobilesdk.sdk.riskdetection;

import android.content.Context;

import com.rsa.mobilesdk.sdk.SdkLog;

/**
 * Receives the outcome of the native risk assessment and keeps the latest one, with the time it
 * was reported, for the device data payload.
 */
public class ThreatReporter {

    private static final String TAG = "RiskApps";

    private static volatile String latestRiskLevel;
    private static volatile long latestReportTime;

    private final Context context;

    public ThreatReporter(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * @param riskLevel a SecurityChecker.RiskLevel name, for example "NO_ISSUES". Null is
     *                  ignored.
     */
    public void report(String riskLevel) {
        if (riskLevel == null) {
            return;
        }
        latestReportTime = System.currentTimeMillis();
        latestRiskLevel = riskLevel;
        SdkLog.logDebug(TAG, "Risk level reported" +
                (context != null ? " for " + context.getPackageName() : "") + ": " + riskLevel);
    }

    /**
     * @return the latest reported risk level name, or null if nothing was reported in this
     * process.
     */
    public static String getLatestRiskLevel() {
        return latestRiskLevel;
    }

    /**
     * @return the time of the latest report in milliseconds since the epoch, 0 if none.
     */
    public static long getLatestReportTime() {
        return latestReportTime;
    }
}
