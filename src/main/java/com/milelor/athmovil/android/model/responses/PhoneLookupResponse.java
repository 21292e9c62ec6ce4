/*
 * Gson-mapped reply to a phone lookup, carrying a status, message, error code and a data object
 * with a phone number and name. Equality picks its fields by whether the other reply's status is
 * "success", ignoring case.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class PhoneLookupResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("errorcode")
    public String errorCode;

    @SerializedName("data")
    public PhoneLookupData dataContent;

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PhoneLookupResponse))
            return false;
        PhoneLookupResponse that = (PhoneLookupResponse) object;
        // The branch follows the argument's status, not this object's; on success only the data
        // fields count, and status and message are not compared.
        if ("success".equalsIgnoreCase(that.status)) {
            // When either data object is missing, the two match only if both are missing.
            if (dataContent == null || that.dataContent == null)
                return dataContent == that.dataContent;
            return Objects.equals(dataContent.phoneNumber, that.dataContent.phoneNumber)
                    && Objects.equals(dataContent.name, that.dataContent.name);
        } else {
            return Objects.equals(message, that.message)
                    && Objects.equals(status, that.status);
        }
    }

    /**
     * Covers the fields that the equals branch for this object's status reads.
     */
    @Override
    public int hashCode() {
        if ("success".equalsIgnoreCase(status)) {
            return dataContent == null ? 0 : Objects.hash(dataContent.phoneNumber, dataContent.name);
        }
        return Objects.hash(message, status);
    }

    @Instrumented
    public static class PhoneLookupData {

        @SerializedName("phoneNumber")
        public String phoneNumber;

        @SerializedName("name")
        public String name;

    }

}
