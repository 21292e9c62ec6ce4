package com.rsa.mobilesdk.sdk.callback;

/**
 * Generic result callback. The SDK passes a typed result object, for example a
 * VerifyAppsEnabledResult or a HarmfulAppsResult, and the receiver casts it back.
 */
public interface CallbackListener {

    void onResult(Object object);
}
