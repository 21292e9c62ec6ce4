// Stand-in for Cloud Firestore (not served here): the documents a query returned; toObjects(Class)
// maps each document's fields onto an instance of the class by field name, the way the
// AthmPropertiesResponse and Announcement models are read.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QuerySnapshot {

    private static final Gson MAPPER = new GsonBuilder()
            .serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final List<Map<String, Object>> documents;

    QuerySnapshot(List<Map<String, Object>> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<>(documents.size());
        for (Map<String, Object> data : documents) {
            objects.add(MAPPER.fromJson(MAPPER.toJsonTree(data), clazz));
        }
        return objects;
    }
}
