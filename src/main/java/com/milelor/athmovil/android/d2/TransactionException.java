package com.milelor.athmovil.android.d2;

/**
 * A transaction lacks the data needed to show it.
 */
public class TransactionException extends RuntimeException {

    public TransactionException(String message) {
        super(message);
    }
}
