package com.milelor.athmovil.android.exceptions;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class AthMovilException extends Exception {
    /**
     * Untyped and null until setExtras is called. Readers must check for null and cast it
     * themselves.
     */
    private Object extras;

    /**
     * Instantiates a new AthMovilException.
     */
    public AthMovilException() {
        super();
    }

    /**
     * Instantiates a new AthMovilException.
     *
     * @param message message that explains the error
     */
    public AthMovilException(@NotNull String message) {
        super(message);
    }

    /**
     * Gets extras.
     *
     * @return the object that contains extras over exception
     */
    public Object getExtras() {
        return extras;
    }

    /**
     * Sets extras.
     *
     * @param extras the object that contains extras over exception
     */
    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
