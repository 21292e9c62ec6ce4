package com.milelor.athmovil.android.model.responses;

/**
 * The name registered to a phone number (getClientName.htm).
 */
public class SendNameResponse {

    private String status;
    private String fullName;

    public String getStatus() {
        return status;
    }

    public String getFullName() {
        return fullName;
    }
}
