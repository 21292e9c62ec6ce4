package com.milelor.athmovil.android.exceptions;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Exception related to encryption and decryption
 */
@Instrumented
public class EncryptionDecryptionException extends AthMovilException {
    /**
     * Instantiates a new EncryptionDecryptionException.
     */
    public EncryptionDecryptionException() {
        // With this constructor getMessage returns null, so handlers must not assume a message
        // exists.
        super();
    }

    /**
     * Instantiates a new EncryptionDecryptionException.
     *
     * @param message the message that explains the error
     */
    public EncryptionDecryptionException(@NotNull String message) {
        super(message);
    }
}
