/*
 * Gson model for a reply with status, message, data and a lowercase errorcode field.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class MessageResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public String data;

    @SerializedName("errorcode")
    public String errorcode;

    @Override
    public boolean equals(Object o) {
        if (o instanceof MessageResponse) {
            MessageResponse m = (MessageResponse)o;
            // Only status and data take part, and hashCode hashes the same two fields. Replies
            // that differ only in message or errorcode therefore compare equal.
            return Objects.equals(this.status, m.status) && Objects.equals(this.data, m.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data);
    }
}
