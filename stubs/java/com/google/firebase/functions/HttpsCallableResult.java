// Stand-in for Cloud Functions for Firebase's call result (com.google.firebase.functions.HttpsCallableResult);
// firebase-functions is not served by the registries here.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    /** What the function returned. */
    public Object getData() {
        return data;
    }
}
