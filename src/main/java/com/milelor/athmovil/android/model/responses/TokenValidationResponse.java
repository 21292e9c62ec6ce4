/*
 * Gson model that maps the JSON keys valid and token to a flag and a token string.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TokenValidationResponse {
    @SerializedName("valid")
    public boolean isValid;
    @SerializedName("token")
    public String token;
}
