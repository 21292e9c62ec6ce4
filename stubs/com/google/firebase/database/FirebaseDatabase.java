// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served
// here): getInstance() and getReference(), the calls the app makes (CheckInActivity). The data
// tree lives in memory in DatabaseStandIn, which the stand-in server (or a test) writes with
// DatabaseStandIn.put(path, value); listeners see those writes.
package com.google.firebase.database;

public final class FirebaseDatabase {

    private static volatile FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            synchronized (FirebaseDatabase.class) {
                if (instance == null) {
                    instance = new FirebaseDatabase();
                }
            }
        }
        return instance;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
