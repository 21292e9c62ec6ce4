package com.rsa.mobilesdk.sdk.lifecyclesupport;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

/**
 * Observer of the application's foreground state.
 */
public interface LifecycleAware {

    void onLifecycleChanged(LifecycleState lifecycleState);
}
