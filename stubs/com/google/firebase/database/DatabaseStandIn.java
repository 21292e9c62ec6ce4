// Stand-in for Firebase Realtime Database (not served here): the in-memory data tree behind the
// stand-in FirebaseDatabase, and its listeners. put(path, value) writes a node the way the
// database's setValue does (maps become children, null or an empty map deletes, lists become
// children "0", "1"...), then every listener at, above or below that path whose value changed is
// called on the main thread. With a stand-in server, a listened node is fed from the server's
// state (see follow).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the data as nested LinkedHashMaps under ROOT, guarded by LOCK. A write normalizes the
 * value, sets the node, and runs notifyListeners. notifyListeners re-reads each registered path,
 * compares it with the value that registration last saw, and posts changed values to the main
 * looper. A new listener gets the current value at once, or starts a polling thread when the
 * server property is set. A delivery already posted is dropped if its registration's active flag
 * went false through removeListener or clear before it ran.
 */
public final class DatabaseStandIn {

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        volatile boolean active = true;
        Object lastValue;
        boolean delivered;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Object> ROOT = new LinkedHashMap<>();
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private DatabaseStandIn() {
    }

    /** Writes value at path ("FRB_POS_TRANSACTION/abc"); null deletes the node. */
    public static void put(String path, Object value) {
        String target = validateRelativePath(path);
        Object normalized = normalize(value);
        synchronized (LOCK) {
            setNode(target, normalized);
            notifyListeners();
        }
    }

    /** Deletes the node at path. */
    public static void remove(String path) {
        put(path, null);
    }

    /** A copy of the value at path (Map for a node with children), or null. */
    public static Object get(String path) {
        String target = path == null || path.replaceAll("/", "").isEmpty() ? "" : validateRelativePath(path);
        synchronized (LOCK) {
            return copy(valueAt(target));
        }
    }

    /** Deletes the whole tree and forgets every listener. */
    public static void clear() {
        synchronized (LOCK) {
            ROOT.clear();
            for (Registration registration : REGISTRATIONS) {
                registration.active = false;
            }
            REGISTRATIONS.clear();
        }
    }

    static void addListener(String path, ValueEventListener listener) {
        synchronized (LOCK) {
            Registration registration = new Registration(path, listener);
            REGISTRATIONS.add(registration);
            String server = System.getProperty("firebase.standin.url");
            if (server == null || server.isEmpty()) {
                deliver(registration, valueAt(path));
            } else {
                follow(registration, server);
            }
        }
    }

    /**
     * With a stand-in server (system property firebase.standin.url), the node listened to follows
     * the server's copy (GET <server>/firebase/database?path=), read on a thread of its own every
     * 200 ms while the listener stays; its first value is the server's.
     */
    private static void follow(Registration registration, String server) {
        Thread thread = new Thread(() -> {
            while (registration.active && server.equals(System.getProperty("firebase.standin.url"))) {
                try {
                    Object value = normalize(fetch(server, registration.path));
                    synchronized (LOCK) {
                        if (registration.active && !Objects.equals(value, valueAt(registration.path))) {
                            setNode(registration.path, value);
                        }
                        notifyListeners();
                    }
                } catch (IOException e) {
                    // The server may not answer yet: asked again below.
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "database-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static Object fetch(String server, String path) throws IOException {
        URL url = new URL(server + "/firebase/database?path=" + URLEncoder.encode(path, StandardCharsets.UTF_8.name()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class);
        } finally {
            connection.disconnect();
        }
    }

    static void removeListener(String path, ValueEventListener listener) {
        synchronized (LOCK) {
            Iterator<Registration> iterator = REGISTRATIONS.iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                if (registration.listener == listener && registration.path.equals(path)) {
                    registration.active = false;
                    iterator.remove();
                }
            }
        }
    }

    static String validateRelativePath(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("path must not be null");
        }
        String trimmed = pathString.replaceAll("^/+|/+$", "").replaceAll("/{2,}", "/");
        if (trimmed.isEmpty()) {
            throw new DatabaseException("Invalid path: \"" + pathString + "\"");
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        return trimmed;
    }

    // ---- tree (callers hold LOCK) ----

    private static Object valueAt(String path) {
        Object node = ROOT.isEmpty() ? null : ROOT;
        if (path.isEmpty()) {
            return node;
        }
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void setNode(String path, Object value) {
        String[] segments = path.split("/");
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = ROOT;
        for (int i = 0; i < segments.length - 1; i++) {
            parents.add(node);
            Object child = node.get(segments[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return; // nothing stored there to delete
                }
                child = new LinkedHashMap<String, Object>();
                node.put(segments[i], child);
            }
            node = (Map<String, Object>) child;
        }
        String last = segments[segments.length - 1];
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // A node left without children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(segments[i]);
            node = parents.get(i);
        }
    }

    private static void notifyListeners() {
        for (Registration registration : REGISTRATIONS) {
            Object current = copy(valueAt(registration.path));
            if (!registration.delivered || !Objects.equals(current, registration.lastValue)) {
                deliver(registration, current);
            }
        }
    }

    private static void deliver(Registration registration, Object value) {
        final Object snapshotValue = copy(value);
        registration.lastValue = snapshotValue;
        registration.delivered = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                registration.listener.onDataChange(new DataSnapshot(snapshotValue));
            }
        });
    }

    // ---- values ----

    /** Database form of a value: Map children, Long or Double numbers, String, Boolean. */
    private static Object normalize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            Map<String, Object> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = validateKey(String.valueOf(entry.getKey()));
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(key, child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof List) {
            Map<String, Object> children = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Integer || value instanceof Long || value instanceof Short
                    || value instanceof Byte) {
                return ((Number) value).longValue();
            }
            if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d)
                    && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        // Any other object throws here, while the database's setValue maps a bean's public fields
        // and getters into children.
        throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
    }

    private static String validateKey(String key) {
        if (key.isEmpty() || key.contains("/")) {
            throw new DatabaseException("Invalid key: \"" + key + "\"");
        }
        validateRelativePath(key);
        return key;
    }

    /** Deep copy; a node whose keys are the indexes 0..n-1 (mostly filled) reads back as a List. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        int maxIndex = -1;
        boolean allIndexes = true;
        for (Object key : map.keySet()) {
            String k = (String) key;
            if (k.matches("0|[1-9][0-9]{0,8}")) {
                maxIndex = Math.max(maxIndex, Integer.parseInt(k));
            } else {
                allIndexes = false;
                break;
            }
        }
        if (allIndexes && maxIndex >= 0 && map.size() * 2 > maxIndex + 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(copy(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }
}
