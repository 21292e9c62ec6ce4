/*
 * Base result wrapping a status; setStatus must run before isSuccess, which dereferences it.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

public abstract class VerifyAppsResult {
    private VerifyStatus status;

    VerifyAppsResult() {
    }

    protected VerifyStatus getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    protected void setStatus(VerifyStatus status) {
        this.status = status;
    }
}
