// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth); firebase-auth is
// not served by the registries here. The sign-in service is not rebuilt: every sign-in is refused
// (not approved) unless a caller (a test) has called setApprovesSignIn(true).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private volatile boolean approvesSignIn;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** A completed task: failed, unless sign-in was approved with setApprovesSignIn(true). */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (approvesSignIn && token != null && !token.isEmpty()) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new Exception("Sign-in not approved"));
    }

    /** Whether sign-ins are approved from now on (refused until set). */
    public void setApprovesSignIn(boolean approves) {
        approvesSignIn = approves;
    }
}
