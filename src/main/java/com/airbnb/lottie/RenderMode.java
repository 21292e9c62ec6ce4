/*
 * Decides whether to render in software: SOFTWARE and HARDWARE force their choice, while AUTOMATIC
 * picks software for nested compositions below API 28, more than four masks and mattes, or API 25
 * and older.
 */
package com.airbnb.lottie;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    public boolean useSoftwareRendering(int androidVersion, boolean hasNestedComps, int maskAndMatteCount) {
        switch (this) {
            case SOFTWARE:
                return true;
            case HARDWARE:
                return false;
            default:
                if (hasNestedComps && androidVersion < 28) {
                    return true;
                }
                if (maskAndMatteCount > 4) {
                    return true;
                }
                // Example: AUTOMATIC on API 26 with no nested comps and 3 masks returns false.
                return androidVersion <= 25;
        }
    }
}
