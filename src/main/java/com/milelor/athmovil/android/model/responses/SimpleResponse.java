/*
 * Gson model with status, data and errorcode strings, where equality looks only at status and
 * data.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class SimpleResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public String data;

    @SerializedName("errorcode")
    public String errorcode;

    @Override
    public boolean equals(Object o) {
        if (o instanceof SimpleResponse) {
            SimpleResponse s = (SimpleResponse)o;
            // Two replies that differ only in errorcode compare equal and share a hash, since both
            // methods use status and data alone.
            return Objects.equals(this.status, s.status) && Objects.equals(this.data, s.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data);
    }
}
