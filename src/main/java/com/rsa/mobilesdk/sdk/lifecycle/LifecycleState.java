/*
 * Seven lifecycle states with no attached data beyond name and ordinal.
 */
package com.rsa.mobilesdk.sdk.lifecycle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum LifecycleState {
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
