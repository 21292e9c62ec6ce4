// Stand-in for Cloud Firestore (not served here): a query over the documents of one collection;
// get() reads them on a thread of its own, as Firestore reads from its backend (the stand-in server,
// through FirestoreStandIn.fetch), and completes with them ordered by document id, as Firestore
// orders an unfiltered collection; it fails when the server can't be reached.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                FirestoreStandIn.fetch(path);
                result.setResult(new QuerySnapshot(FirestoreStandIn.documentsOf(path)));
            } catch (IOException e) {
                result.setException(e);
            }
        }, "firestore-get").start();
        return result.getTask();
    }
}
