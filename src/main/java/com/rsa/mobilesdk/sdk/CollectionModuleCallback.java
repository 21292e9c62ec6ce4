/*
 * Delivers either a finished collection response or the exception that stopped it to the caller.
 */
package com.rsa.mobilesdk.sdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CollectionModuleCallback {

    void onSuccess(CollectionModuleResponse collectionModuleResponse);

    void onFailure(Exception exception);
}
