// Stand-in for Cloud Functions for Firebase's callable function (com.google.firebase.functions.HttpsCallableReference);
// firebase-functions is not served by the registries here.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;

public class HttpsCallableReference {
    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    /** Calls the function with the data; see FirebaseFunctions for what answers. */
    public Task<HttpsCallableResult> call(Object data) {
        return functions.call(name, data);
    }
}
