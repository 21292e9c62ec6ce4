// Stand-in for Cloud Firestore (not served here): the in-memory document store behind the
// stand-in FirebaseFirestore. Documents are put by their full path ("collection/docId",
// "tutorialsCollection/dashboard/tutorials/t1"); queries on a collection see its documents.
// With a stand-in server (system property firebase.standin.url), a query first reads the
// collection from it (GET <url>/firebase/firestore?collection=<path>, {document id: fields}) and
// keeps what it brings, as Firestore keeps the documents a query returned.
// Numbers are kept as Firestore keeps them: whole types as Long, fractional types as Double.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirestoreStandIn {

    /** document path -> document fields, sorted by path so a collection reads in id order. */
    private static final TreeMap<String, Map<String, Object>> DOCUMENTS = new TreeMap<>();

    private FirestoreStandIn() {
    }

    /** Creates or replaces the document at documentPath (an even number of segments). */
    public static void put(String documentPath, Map<String, ?> data) {
        String path = normalize(documentPath);
        if (segments(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document path: " + documentPath);
        }
        if (data == null) {
            throw new NullPointerException("data must not be null");
        }
        Map<String, Object> copy = copyMap(data);
        synchronized (DOCUMENTS) {
            DOCUMENTS.put(path, copy);
        }
    }

    /** Deletes the document at documentPath, if any. */
    public static void remove(String documentPath) {
        synchronized (DOCUMENTS) {
            DOCUMENTS.remove(normalize(documentPath));
        }
    }

    /** Deletes every document. */
    public static void clear() {
        synchronized (DOCUMENTS) {
            DOCUMENTS.clear();
        }
    }

    /**
     * Runs off the main thread: replaces the collection's documents with the server's. Without a
     * server the documents put here stay as they are.
     */
    static void fetch(String collectionPath) throws IOException {
        String server = System.getProperty("firebase.standin.url");
        if (server == null || server.isEmpty()) {
            return;
        }
        URL url = new URL(server + "/firebase/firestore?collection="
                + URLEncoder.encode(collectionPath, StandardCharsets.UTF_8.name()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        Map<String, Map<String, Object>> documents;
        try (InputStream in = connection.getInputStream()) {
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
            documents = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new com.google.gson.reflect.TypeToken<Map<String, Map<String, Object>>>() { }.getType());
        } finally {
            connection.disconnect();
        }
        synchronized (DOCUMENTS) {
            DOCUMENTS.keySet().removeIf(key -> key.startsWith(collectionPath + "/")
                    && key.indexOf('/', collectionPath.length() + 1) < 0);
            if (documents != null) {
                for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                    put(collectionPath + "/" + document.getKey(), document.getValue());
                }
            }
        }
    }

    static String collectionPath(String collectionPath) {
        String path = normalize(collectionPath);
        if (segments(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return path;
    }

    /** Copies of the documents directly inside the collection, in document id order. */
    static List<Map<String, Object>> documentsOf(String collectionPath) {
        String prefix = collectionPath + "/";
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (DOCUMENTS) {
            for (Map.Entry<String, Map<String, Object>> entry : DOCUMENTS.tailMap(prefix).entrySet()) {
                String key = entry.getKey();
                if (!key.startsWith(prefix)) {
                    break;
                }
                if (key.indexOf('/', prefix.length()) < 0) {
                    result.add(copyMap(entry.getValue()));
                }
            }
        }
        return result;
    }

    private static String normalize(String path) {
        if (path == null) {
            throw new NullPointerException("path must not be null");
        }
        String trimmed = path.replaceAll("^/+|/+$", "");
        if (trimmed.isEmpty() || trimmed.contains("//")) {
            throw new IllegalArgumentException("Invalid path: " + path);
        }
        return trimmed;
    }

    private static int segments(String path) {
        return path.split("/").length;
    }

    private static Map<String, Object> copyMap(Map<String, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, ?>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            // Numbers of other kinds (as parsed from JSON): whole values as Long, others Double.
            double d = ((Number) value).doubleValue();
            boolean whole = d == Math.rint(d) && !Double.isInfinite(d)
                    && Math.abs(d) <= Long.MAX_VALUE && !value.toString().contains(".");
            return whole ? (Object) ((Number) value).longValue() : (Object) d;
        }
        return value;
    }
}
