/*
 * Status carrying the Verify Apps enabled flag, which stays false unless setEnabled is called.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

class VerifyAppsEnabledStatus extends VerifyStatus {
    private boolean enabled;

    boolean isEnabled() {
        return enabled;
    }

    void setResult(boolean status, String statusCode, String message) {
        super.setSuccess(status);
        super.setStatusCode(statusCode);
        super.setMessage(message);
    }


    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
