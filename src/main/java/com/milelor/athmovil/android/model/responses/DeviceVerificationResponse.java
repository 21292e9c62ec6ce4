/*
 * Reply to a device verification request: a status, a verified-device flag, and an error code and
 * message. The holders are built in the constructor, so each getter reads a field of an existing
 * object. A null status reads as an empty string.
 */
package com.milelor.athmovil.android.model.responses;

import java.util.Objects;

public class DeviceVerificationResponse {

    private String status;
    private final VerifiedDeviceData data;
    private final DeviceVerificationErrors errors;

    public DeviceVerificationResponse () {
        data = new VerifiedDeviceData();
        errors = new DeviceVerificationErrors();
    }

    /**
     * Reads false when the data holder was never filled.
     */
    public boolean getIsVerifiedDevice() {
        return data.verifiedDevice;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    /**
     * Writes "" into status when it is null, so the case-insensitive check in equals never runs on
     * null.
     */
    public String getStatus() {
        if (status == null) {
            status = "";
        }
        return status;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof DeviceVerificationResponse) {
            DeviceVerificationResponse a = (DeviceVerificationResponse)o;

            // The branch is chosen case-insensitively from the other object's status. On success,
            // the verified flag and the exact status must match; otherwise the code, message and
            // exact status must match.
            if (a.getStatus().equalsIgnoreCase("success")) {
                return Objects.equals(this.getIsVerifiedDevice(), a.getIsVerifiedDevice()) &&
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
        return Objects.hash(this.getIsVerifiedDevice(), this.getErrorCode(), this.getErrorMessage(), this.getStatus());
    }

    private static class VerifiedDeviceData {
        boolean verifiedDevice;
    }

    /**
     * Error holder; both fields stay null until populated.
     */
    private static class DeviceVerificationErrors {
        String errorCode;
        String errorMessage;
    }
}
