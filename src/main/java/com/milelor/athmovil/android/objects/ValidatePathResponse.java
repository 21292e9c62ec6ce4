/*
 * Holds the result of validating a path: a status, a data block with amount, path, industry,
 * active flag and metadata, and an errors block. Getters read those blocks without null checks, so
 * data getters need data set and error getters need errors set. equals and hashCode compare two
 * responses by status and by the block that status selects.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Objects;

@Instrumented
public class ValidatePathResponse implements Serializable {
    static public class PathData implements Serializable {
        private String amount;
        private String path;
        private String industry;
        private boolean pathActive;
        private String metadata1;
        private String metadata2;

        /**
         * Private, so only code inside ValidatePathResponse can call new PathData().
         */
        private PathData() {
        }
    }

    private static class PathErrors implements Serializable {
        private String errorCode;
        private String errorMessage;
    }

    private String status;
    private PathData data;
    private PathErrors errors;

    public String getAmount() {
        return data.amount;
    }

    public PathData getData() {
        return data;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    public String getIndustry() {
        return data.industry;
    }

    public String getMetadata1() {
        return data.metadata1;
    }

    public String getMetadata2() {
        return data.metadata2;
    }

    public String getPath() {
        return data.path;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPathActive() {
        return data.pathActive;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ValidatePathResponse) {
            ValidatePathResponse otherStatus = (ValidatePathResponse) other;
            // Status strings must match exactly, nulls included, before any block is compared.
            if (!Objects.equals(getStatus(), otherStatus.getStatus())) {
                return false;
            }
            // A status of "success" in any letter case compares data; amount and metadata are
            // ignored, so two successes with the same path, industry and active flag but different
            // amounts are equal.
            if ("success".equalsIgnoreCase(otherStatus.getStatus())) {
                // If either data block is null, the two are equal only when both are null.
                if (data == null || otherStatus.data == null) {
                    return data == otherStatus.data;
                }
                return Objects.equals(getPath(), otherStatus.getPath()) &&
                        Objects.equals(getIndustry(), otherStatus.getIndustry()) &&
                        Boolean.valueOf(isPathActive()).equals(otherStatus.isPathActive()) &&
                        Objects.equals(getStatus(), otherStatus.getStatus());
            } else {
                // Any other status, null included, compares error code and message, so two
                // failures with the same code but different messages are not equal.
                if (errors == null || otherStatus.errors == null) {
                    return errors == otherStatus.errors;
                }
                return (Objects.equals(getErrorCode(), otherStatus.getErrorCode())) &&
                        Objects.equals(getErrorMessage(), otherStatus.getErrorMessage()) &&
                        Objects.equals(getStatus(), otherStatus.getStatus());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each part is null-safe: missing data gives null path and industry and false for the
        // flag, and missing errors gives null code and message.
        return Objects.hash(data == null ? null : data.path, data == null ? null : data.industry,
                data != null && data.pathActive, errors == null ? null : errors.errorCode,
                errors == null ? null : errors.errorMessage, getStatus());
    }
}
