// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): getInstance(),
// getCurrentUser() and signInAnonymously(), the calls the app makes (AppManager,
// DashboardNavigationActivity). Anonymous sign-in asks the stand-in server (POST
// <firebase.standin.url>/firebase/auth/anonymous, answering {uid}) on a thread of its own, as the
// real SDK asks its backend, then keeps the user as the current one; without a server the uid is
// made here. A user already signed in is kept.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class FirebaseAuth {

    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static volatile FirebaseAuth instance;

    private final SecureRandom random = new SecureRandom();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            synchronized (FirebaseAuth.class) {
                if (instance == null) {
                    instance = new FirebaseAuth();
                }
            }
        }
        return instance;
    }

    /** The signed-in user, or null before any sign-in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as an anonymous user; an anonymous user already signed in is kept. */
    public Task<AuthResult> signInAnonymously() {
        final FirebaseUser user = currentUser;
        if (user != null && user.isAnonymous()) {
            return Tasks.forResult(() -> user);
        }
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                FirebaseUser signedIn = new FirebaseUser(newUid(), true);
                synchronized (this) {
                    currentUser = signedIn;
                }
                result.setResult(() -> signedIn);
            } catch (IOException e) {
                result.setException(e);
            }
        }, "auth-sign-in").start();
        return result.getTask();
    }

    /** The server's uid for a new anonymous user, or one made here without a server. */
    private String newUid() throws IOException {
        String server = System.getProperty("firebase.standin.url");
        if (server != null && !server.isEmpty()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/firebase/auth/anonymous").openConnection();
            connection.setRequestMethod("POST");
            try (InputStream in = connection.getInputStream()) {
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                        .get("uid").getAsString();
            } finally {
                connection.disconnect();
            }
        }
        StringBuilder uid = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
