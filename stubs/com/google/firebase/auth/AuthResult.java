// Stand-in for Firebase Auth (not served here): the result of a sign-in, carrying the signed-in
// user (the type FirebaseAuth.signInAnonymously() completes with).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
