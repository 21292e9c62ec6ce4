// Stand-in for Firebase Realtime Database (not served here): a location in the data tree.
// child(path) walks down; addValueEventListener delivers the value at the location on the main
// thread, once at once and again each time it changes, until removeEventListener.
package com.google.firebase.database;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** A location below this one; pathString may hold several segments ("FRB_POS_TRANSACTION/id"). */
    public DatabaseReference child(String pathString) {
        String relative = DatabaseStandIn.validateRelativePath(pathString);
        return new DatabaseReference(path.isEmpty() ? relative : path + "/" + relative);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        DatabaseStandIn.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        DatabaseStandIn.removeListener(path, listener);
    }
}
