// Stand-in for Firebase Remote Config (not served here): the "server side" of the stand-in
// FirebaseRemoteConfig. A fetch reads the values the stand-in server holds (GET
// <firebase.standin.url>/firebase/remote-config, the system property naming that server); without
// a server, the values set with setRemoteValues(Map). Each value is kept as its text, as Remote
// Config keeps every parameter.
package com.google.firebase.remoteconfig;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigStandIn {

    private static final Map<String, String> REMOTE_VALUES = new HashMap<>();

    private RemoteConfigStandIn() {
    }

    /** Replaces every remote value; null values are left out. */
    public static synchronized void setRemoteValues(Map<String, ?> values) {
        REMOTE_VALUES.clear();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    REMOTE_VALUES.put(entry.getKey(), asText(entry.getValue()));
                }
            }
        }
    }

    /** A whole number read from JSON as 14400.0 is kept as "14400", so getLong can read it. */
    private static String asText(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    /** Runs off the main thread: asks the stand-in server, when there is one. */
    static Map<String, String> fetch() {
        String server = System.getProperty("firebase.standin.url");
        if (server != null && !server.isEmpty()) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/firebase/remote-config").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    setRemoteValues(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
                }
            } catch (java.io.IOException e) {
                // No answer: the last values stay, as a failed fetch leaves them in Remote Config.
            }
        }
        synchronized (RemoteConfigStandIn.class) {
            return new HashMap<>(REMOTE_VALUES);
        }
    }
}
