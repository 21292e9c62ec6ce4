// Stand-in for Cloud Firestore (not served here): a reference to a collection, queried with get().
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path);
    }
}
