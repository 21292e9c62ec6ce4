// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here):
// getInstance() and collection(path), the calls the app makes (AppManager,
// DashboardNavigationActivity). Documents live in memory in FirestoreStandIn, which the stand-in
// server (or a test) fills with FirestoreStandIn.put(documentPath, Map).
package com.google.firebase.firestore;

public final class FirebaseFirestore {

    private static volatile FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        if (instance == null) {
            synchronized (FirebaseFirestore.class) {
                if (instance == null) {
                    instance = new FirebaseFirestore();
                }
            }
        }
        return instance;
    }

    /** A collection by its slash-separated path ("athmPersonalProperties", "a/doc/b"). */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirestoreStandIn.collectionPath(collectionPath));
    }
}
