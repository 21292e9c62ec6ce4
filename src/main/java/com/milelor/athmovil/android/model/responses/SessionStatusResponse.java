/*
 * Holds the reply to a session-status check: a status string, a data section with customer, phone,
 * token, transaction and session identifiers plus a two-factor flag, and an errors section with a
 * code and a message. The class has no setters, and the constructor creates both sections up front
 * so the getters do not fail on a newly built object. Equality compares customer and phone on
 * success and error code and message otherwise, always together with the status.
 */
package com.milelor.athmovil.android.model.responses;

import java.util.Objects;

public class SessionStatusResponse {

    private final SessionData data;
    private final SessionErrors errors;
    private String status;

    public SessionStatusResponse() {
        data = new SessionData();
        errors = new SessionErrors();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SessionStatusResponse))
            return false;
        SessionStatusResponse that = (SessionStatusResponse) object;
        // getStatus never returns null, so a missing status on the other reply takes the error
        // branch instead of throwing.
        if (that.getStatus().equalsIgnoreCase("success")) {
            return Objects.equals(getCustomerId(), that.getCustomerId())
                    && Objects.equals(getPhoneNumber(), that.getPhoneNumber())
                    && Objects.equals(getStatus(), that.getStatus());
        } else {
            return Objects.equals(getErrorCode(), that.getErrorCode())
                    && Objects.equals(getErrorMessage(), that.getErrorMessage())
                    && Objects.equals(getStatus(), that.getStatus());
        }
    }

    public String getAccessToken() {
        // Without a token object the access token is the empty string rather than null.
        if (data.token != null) {
            return data.token.getAccessToken();
        } else {
            return "";
        }
    }

    public String getCustomerId() {
        return data.customerId;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    public String getPhoneNumber() {
        return data.phoneNumber;
    }

    public String getSessionId() {
        return data.sessionId;
    }

    public String getStatus() {
        // A missing status is replaced by "" and stored, so later reads and equality checks see ""
        // instead of null.
        if (status == null) {
            status = "";
        }
        return status;
    }

    public String getTransactionId() {
        return data.transactionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                getCustomerId(),
                getErrorCode(),
                getErrorMessage(),
                getPhoneNumber(),
                getStatus()
        );
    }

    public boolean isTwoFactorChallenge() {
        return data.twoFactorChallenge;
    }

    private static class SessionData {
        String customerId;
        String phoneNumber;
        AuthorizationTokenResponse token;
        String transactionId;
        String sessionId;
        boolean twoFactorChallenge;
    }

    private static class SessionErrors {
        String errorCode;
        String errorMessage;
    }

}
