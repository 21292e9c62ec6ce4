package com.rsa.mobilesdk.sdk.lifecyclesupport;

/**
 * Source of lifecycle events for the SDK's sensor collection.
 */
public interface LifecycleOwner {

    Lifecycle getLifecycle();

    /**
     * Stops listening for lifecycle events and drops every observer.
     */
    void dispose();
}
