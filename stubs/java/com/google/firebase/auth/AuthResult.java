// Stand-in for Firebase Authentication's sign-in result (com.google.firebase.auth.AuthResult);
// firebase-auth is not served by the registries here. The app only waits for it.
package com.google.firebase.auth;

public interface AuthResult {
}
