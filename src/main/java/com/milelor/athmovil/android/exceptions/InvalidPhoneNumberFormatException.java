package com.milelor.athmovil.android.exceptions;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Exception for a phone number in an invalid format.
 */
@Instrumented
public class InvalidPhoneNumberFormatException extends AthMovilException {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
     * as long as its fields stay compatible.
     */
    private static final long serialVersionUID = -7388892894988369531L;

    /**
     * Instantiates a new Invalid phone number format exception.
     */
    public InvalidPhoneNumberFormatException() {
        super();
    }

    /**
     * Instantiates a new Invalid phone number format exception.
     *
     * @param message the message
     */
    public InvalidPhoneNumberFormatException(@NotNull String message) {
        super(message);
    }
}
