/*
 * Gson-mapped validation reply: a status string, a data section with two boolean flags and a
 * language code, and an errors section with a code and a message. Equality chooses between the
 * data flags and the error details by the argument's status, matched against "success" without
 * regard to case; the language code is never compared.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class ValidationResponse2 {

    @SerializedName("status")
    public String status;

    @SerializedName("errors")
    public ValidationErrors errorContent;

    @SerializedName("data")
    public ValidationData dataContent;

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ValidationResponse2))
            return false;
        ValidationResponse2 that = (ValidationResponse2) object;
        // The argument's status and, for the chosen branch, the data or errors sections of both
        // objects are dereferenced without null checks, so they must be present.
        if (that.status.equalsIgnoreCase("success")) {
            return Boolean.valueOf(dataContent.isValid).equals(that.dataContent.isValid)
                    && Boolean.valueOf(dataContent.status).equals(that.dataContent.status)
                    && Objects.equals(status, that.status);
        } else {
            return Objects.equals(errorContent.errorCode, that.errorContent.errorCode)
                    && Objects.equals(errorContent.errorMessage, that.errorContent.errorMessage)
                    && Objects.equals(status, that.status);
        }
    }

    /**
     * Reads data and errors where present; a missing section contributes null values.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                dataContent == null ? null : dataContent.isValid,
                dataContent == null ? null : dataContent.status,
                errorContent == null ? null : errorContent.errorCode,
                errorContent == null ? null : errorContent.errorMessage,
                status
        );
    }

    @Instrumented
    public static class ValidationData {

        @SerializedName("isValid")
        public boolean isValid;

        @SerializedName("status")
        public boolean status;

        /**
         * Read from "lang" but used by neither equals nor hashCode.
         */
        @SerializedName("lang")
        public String language;

    }

    @Instrumented
    public static class ValidationErrors {

        @SerializedName("errorCode")
        public String errorCode;

        @SerializedName("errorMessage")
        public String errorMessage;

    }

}
