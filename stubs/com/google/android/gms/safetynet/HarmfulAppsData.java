// Stand-in for Google Play services SafetyNet (not served here): one potentially harmful app,
// as listed in SafetyNetApi.HarmfulAppsResponse (package name, APK SHA-256, category).
package com.google.android.gms.safetynet;

public class HarmfulAppsData {

    public final String apkPackageName;
    public final byte[] apkSha256;
    public final int apkCategory;

    public HarmfulAppsData(String apkPackageName, byte[] apkSha256, int apkCategory) {
        this.apkPackageName = apkPackageName;
        this.apkSha256 = apkSha256;
        this.apkCategory = apkCategory;
    }
}
