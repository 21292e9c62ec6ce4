package com.rsa.mobilesdk.sdk.lifecyclesupport;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

/**
 * Observable lifecycle of a LifecycleOwner.
 */
public interface Lifecycle {

    void addObserver(LifecycleAware observer);

    void removeObserver(LifecycleAware observer);

    /**
     * Observers are notified of a new state while this still returns the state being left, and
     * it returns the new state once every observer has been called.
     */
    LifecycleState getCurrentState();
}
