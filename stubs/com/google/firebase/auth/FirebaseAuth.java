// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): getInstance(),
// getCurrentUser() and signInAnonymously(), the calls the app makes (AppManager,
// DashboardNavigationActivity). Sign-in happens locally: an anonymous user with a random uid is
// created once per process and kept as the current user; the returned Task is already complete.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
    public synchronized Task<AuthResult> signInAnonymously() {
        FirebaseUser user = currentUser;
        if (user == null || !user.isAnonymous()) {
            user = new FirebaseUser(newUid(), true);
            currentUser = user;
        }
        final FirebaseUser signedIn = user;
        return Tasks.forResult(() -> signedIn);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
