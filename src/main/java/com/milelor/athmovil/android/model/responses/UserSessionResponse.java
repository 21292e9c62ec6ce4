/*
 * Holds a user-session reply: a status string, a data section with email, a validity flag, a token
 * and a stored username, and an errors section with a code and a message. The constructor creates
 * both sections up front so every getter can read them. The username is kept as received and
 * passed through AesCipher.decrypt on each getUsername call, so equals and hashCode work on the
 * decrypted value.
 */
package com.milelor.athmovil.android.model.responses;

import com.milelor.athmovil.android.utils.AesCipher;

import java.util.Objects;

public class UserSessionResponse {

    private final UserSessionData data;
    private final UserSessionErrors errors;
    private String status;

    public UserSessionResponse() {
        data = new UserSessionData();
        errors = new UserSessionErrors();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UserSessionResponse))
            return false;
        UserSessionResponse that = (UserSessionResponse) object;
        // The branch follows the other reply's status; on success it compares validity, email,
        // decrypted username, access token and status, otherwise error code, message and status.
        if (that.getStatus().equalsIgnoreCase("success")) {
            return Boolean.valueOf(isValid()).equals(that.isValid())
                    && Objects.equals(getEmail(), that.getEmail())
                    && Objects.equals(getUsername(), that.getUsername())
                    && Objects.equals(getAccessToken(), that.getAccessToken())
                    && Objects.equals(getStatus(), that.getStatus());
        } else {
            return Objects.equals(getErrorCode(), that.getErrorCode())
                    && Objects.equals(getErrorMessage(), that.getErrorMessage())
                    && Objects.equals(getStatus(), that.getStatus());
        }
    }

    public String getAccessToken() {
        // No token gives an empty string, so two tokenless replies compare equal on this field.
        if (data.token != null) {
            return data.token.getAccessToken();
        } else {
            return "";
        }
    }

    public String getEmail() {
        return data.email;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    public String getStatus() {
        // Stores "" for a missing status so callers and equals never see null.
        if (status == null) {
            status = "";
        }
        return status;
    }

    public String getUsername() {
        return AesCipher.decrypt(data.username);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                isValid(),
                getEmail(),
                getUsername(),
                getAccessToken(),
                getErrorCode(),
                getErrorMessage(),
                getStatus()
        );
    }

    public boolean isValid() {
        return data.isValid;
    }

    private static class UserSessionData {
        String email;
        boolean isValid;
        AuthorizationTokenResponse token;
        String username;
    }

    private static class UserSessionErrors {
        String errorCode;
        String errorMessage;
    }

}
