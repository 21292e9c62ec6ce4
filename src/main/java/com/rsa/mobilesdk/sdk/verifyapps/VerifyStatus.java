/*
 * Holds the success flag, status code and message shared by both status types, filled through
 * their setResult methods and printed by toString.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

abstract class VerifyStatus {
    private boolean success;
    private String message;
    private String statusCode;

    VerifyStatus() {
    }

    boolean isSuccess() {
        return success;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Example output: Status{status=true, statusCode=RSA-200, message='Success'}.
        return "Status{" +
                "status=" + success +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
