/*
 * Status type that collects converted harmful-app entries next to the shared success, code and
 * message fields.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

import java.util.ArrayList;
import java.util.List;

class HarmfulAppsStatus extends VerifyStatus {
    private List harmfulApps;

    public HarmfulAppsStatus() {
        this.harmfulApps = new ArrayList();
    }

    /**
     * Returns the live list itself, not a copy.
     */
    List getHarmfulApps() {
        return harmfulApps;
    }

    /**
     * Null is ignored; repeated calls append.
     */
    void addHarmfulApps(List list) {
        if (list != null) {
            harmfulApps.addAll(list);
        }
    }

    void setResult(boolean status, String statusCode, String message) {
        super.setSuccess(status);
        super.setStatusCode(statusCode);
        super.setMessage(message);
    }
}
