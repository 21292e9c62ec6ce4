/*
 * Reply to a password confirmation. It holds a status, a data part with a confirmation flag and an
 * access token, and an error part with a code and message. Both parts are created in the
 * constructor, so the getters never reach through a null part. getStatus turns a null status into
 * an empty string, and equals chooses which part to compare from the other object's status.
 */
package com.milelor.athmovil.android.model.responses;

import java.util.Objects;

public class ConfirmPasswordResponse {

    private String status;
    private final ConfirmPasswordData data;
    private final ConfirmPasswordErrors errors;

    public ConfirmPasswordResponse () {
        data = new ConfirmPasswordData();
        errors = new ConfirmPasswordErrors();
    }

    public boolean getIsConfirmPassword() {
        return data.confirmPassword;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    /**
     * Writes "" into the field when it is null, so later calls and equals can use string methods
     * without a null check.
     */
    public String getStatus() {
        if (status == null) {
            status = "";
        }
        return status;
    }

    /**
     * Returns "" when no token object is present; otherwise it returns that token's access token.
     */
    public String getAccessToken() {
        return data.token != null ? data.token.getAccessToken() : "";
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof ConfirmPasswordResponse) {
            ConfirmPasswordResponse a = (ConfirmPasswordResponse)o;

            // equalsIgnoreCase picks the branch, but the status comparison that follows is exact.
            // "SUCCESS" against "success" therefore takes the success branch yet still compares
            // unequal.
            if (a.getStatus().equalsIgnoreCase("success")) {
                return Objects.equals(this.getIsConfirmPassword(), a.getIsConfirmPassword()) &&
                        Objects.equals(this.getStatus(), a.getStatus());
            } else {
                return Objects.equals(this.getErrorCode(), a.getErrorCode()) &&
                        Objects.equals(this.getErrorMessage(), a.getErrorMessage()) &&
                        Objects.equals(this.getStatus(), a.getStatus());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getIsConfirmPassword(), this.getErrorCode(), this.getErrorMessage(), this.getStatus());
    }

    private static class ConfirmPasswordData {
        AuthorizationTokenResponse token;
        boolean confirmPassword;
    }

    private static class ConfirmPasswordErrors {
        String errorCode;
        String errorMessage;
    }
}
