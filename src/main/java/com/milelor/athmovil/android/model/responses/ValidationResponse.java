/*
 * Gson model for a validation reply, whose data carries an isValid flag and whose errors carry a
 * code and message.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class ValidationResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ValidationData data;

    @SerializedName("errors")
    public ValidationErrors errors;

    @Override
    public boolean equals(Object o) {

        if (o instanceof ValidationResponse) {
            ValidationResponse a = (ValidationResponse)o;

            // The branch follows the other object's status. On success, data objects match when
            // both are null or both hold the same isValid, and differ when only one is null.
            // Otherwise errors pair their nulls the same way, or match on equal code and message.
            if ("success".equalsIgnoreCase(a.status)) {
                return (this.data == null || a.data == null) ? this.data == a.data
                        : Objects.equals(this.data.isValid, a.data.isValid);
            } else {
                return (this.errors == null || a.errors == null) ? this.errors == a.errors
                        : Objects.equals(this.errors.errorCode, a.errors.errorCode) &&
                        Objects.equals(this.errors.errorMessage, a.errors.errorMessage);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Nested values are read behind null checks, so a reply that lacks data or errors can
        // still be hashed.
        return Objects.hash(this.status,
                this.data == null ? null : this.data.isValid,
                this.errors == null ? null : this.errors.errorCode,
                this.errors == null ? null : this.errors.errorMessage);
    }

    public static class ValidationData {
        public boolean isValid;
    }

    public static class ValidationErrors {
        public String errorCode;
        public String errorMessage;
    }
}
