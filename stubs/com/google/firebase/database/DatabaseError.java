// Stand-in for Firebase Realtime Database (not served here): the reason a listener was cancelled.
// The in-memory database never denies a read, so nothing here creates one; it is the type that
// ValueEventListener.onCancelled receives.
package com.google.firebase.database;

public final class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message + " (" + code + ")";
    }
}
