/*
 * Holds the parts of a collection result: an encrypted key, an IV, a text payload and a byte
 * payload, all set once by the constructor and read back through getters.
 */
package com.rsa.mobilesdk.sdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CollectionModuleResponse {
    private String encryptedAesKey;
    private String iv;
    private String payload;
    byte[] encryptPayload;

    public CollectionModuleResponse(String encryptedAesKey, String iv, String payload,byte[] encryptPayload) {
        this.encryptedAesKey = encryptedAesKey;
        this.iv = iv;
        this.payload = payload;
        this.encryptPayload=encryptPayload;
    }

    /**
     * Returns the same array the constructor received, not a copy, so a caller's changes to it
     * show up here.
     */
    public byte[] getEncryptPayload() {
        return encryptPayload;
    }

    public String getEncryptedAesKey() {
        return encryptedAesKey;
    }

    public String getIv() {
        return iv;
    }

    public String getPayload() {
        return payload;
    }
}
