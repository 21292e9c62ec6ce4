package com.rsa.mobilesdk.sdk.riskdetection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Packages whose device admin or accessibility service is trusted by the native risk checks:
 * Google and OEM system components and the platform's own accessibility tools.
 */
public abstract class WhitelistProvider {

    private static final Collection<String> WHITELIST = Collections.unmodifiableList(Arrays.asList(
            // device administrators
            "com.google.android.gms",                              // Find My Device
            "com.google.android.apps.work.clouddpc",               // Android Device Policy
            "com.android.managedprovisioning",
            "com.samsung.android.knox.containercore",
            "com.samsung.android.kgclient",
            // accessibility services
            "com.google.android.marvin.talkback",                  // TalkBack
            "com.google.android.apps.accessibility.voiceaccess",
            "com.google.android.accessibility.switchaccess",
            "com.google.android.accessibility.soundamplifier",
            "com.google.android.apps.accessibility.auditor",
            "com.google.android.accessibility.selecttospeak",
            "com.google.android.tts",
            "com.samsung.android.accessibility.talkback",
            "com.samsung.accessibility",
            "com.android.systemui",
            "com.android.settings"
    ));

    /**
     * @return an unmodifiable collection of package names, never null.
     */
    public static Collection<String> getWhitelist() {
        return WHITELIST;
    }
}
