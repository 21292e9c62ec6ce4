package com.rsa.mobilesdk.sdk.verifyapps;

import java.util.Arrays;

/**
 * One potentially harmful app reported by SafetyNet Verify Apps.
 */
public class HarmfulApp {
    private final String apkPackageName;
    private final byte[] apkSha256;
    private final int apkCategory;

    /**
     * The hash is copied, so later changes to the given array do not reach this object.
     */
    public HarmfulApp(String apkPackageName, byte[] apkSha256, int apkCategory) {
        this.apkPackageName = apkPackageName;
        this.apkSha256 = apkSha256 != null ? Arrays.copyOf(apkSha256, apkSha256.length) : null;
        this.apkCategory = apkCategory;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    /**
     * Returns a copy of the SHA-256 of the APK, or null if none was reported.
     */
    public byte[] getApkSha256() {
        return apkSha256 != null ? Arrays.copyOf(apkSha256, apkSha256.length) : null;
    }

    /**
     * The VerifyAppsConstants category code reported by SafetyNet.
     */
    public int getApkCategory() {
        return apkCategory;
    }

    @Override
    public String toString() {
        return "HarmfulApp{" +
                "apkPackageName='" + apkPackageName + '\'' +
                ", apkCategory=" + apkCategory +
                '}';
    }
}
