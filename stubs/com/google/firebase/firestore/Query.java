// Stand-in for Cloud Firestore (not served here): a query over the documents of one collection;
// get() reads them from FirestoreStandIn, ordered by document id as Firestore orders an unfiltered
// collection, and completes at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(FirestoreStandIn.documentsOf(path)));
    }
}
