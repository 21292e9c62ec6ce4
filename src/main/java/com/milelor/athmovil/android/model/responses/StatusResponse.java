/*
 * Gson model with status and data strings; it does not override equals, so instances compare by
 * identity.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class StatusResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public String data;

}
