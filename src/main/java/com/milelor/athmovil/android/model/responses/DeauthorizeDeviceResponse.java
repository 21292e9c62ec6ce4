/*
 * Reply to removing a device's authorization, with a status, a deauthorized flag and error
 * details. The data and error holders exist from construction, so until they are filled the flag
 * reads false and the error getters return null. getStatus never returns null.
 */
package com.milelor.athmovil.android.model.responses;

import java.util.Objects;

public class DeauthorizeDeviceResponse {

    private String status;
    private final DeauthorizedData data;
    private final DeauthorizeErrors errors;


    public DeauthorizeDeviceResponse () {
        data = new DeauthorizedData();
        errors = new DeauthorizeErrors();
    }

    public boolean getIsDeauthorized() {
        return data.deauthorized;
    }

    public String getErrorCode() {
        return errors.errorCode;
    }

    public String getErrorMessage() {
        return errors.errorMessage;
    }

    /**
     * A null status becomes "" and is stored, which lets equals call equalsIgnoreCase on the other
     * object without a null check.
     */
    public String getStatus() {
        if (status == null) {
            status = "";
        }
        return status;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof DeauthorizeDeviceResponse) {
            DeauthorizeDeviceResponse a = (DeauthorizeDeviceResponse)o;

            // On success only the flag and the exact status are compared; otherwise the error
            // code, message and status. Two failed replies with the same code but different
            // messages are therefore unequal.
            if (a.getStatus().equalsIgnoreCase("success")) {
                return Objects.equals(this.getIsDeauthorized(), a.getIsDeauthorized()) &&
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
        return Objects.hash(this.getIsDeauthorized(), this.getErrorCode(), this.getErrorMessage(), this.getStatus());
    }

    /**
     * Both holder types are private and built only by the constructor; their fields default to
     * false and null.
     */
    private static class DeauthorizedData {
        boolean deauthorized;
    }

    private static class DeauthorizeErrors {
        String errorCode;
        String errorMessage;
    }
}
