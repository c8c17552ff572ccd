// Stand-in for Cloud Functions for Firebase (com.google.firebase.functions.FirebaseFunctions);
// firebase-functions is not served by the registries here. There is no functions server: a call
// fails as unavailable, unless a caller (a test) has set what that function returns with
// setResponse(name, data).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    private final Map<String, Object> responses = new ConcurrentHashMap<>();

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    /** From now on a call to the function returns data (non-null). */
    public void setResponse(String name, Object data) {
        responses.put(name, data);
    }

    Task<HttpsCallableResult> call(String name, Object data) {
        Object response = responses.get(name);
        if (response == null) {
            return Tasks.forException(new Exception("UNAVAILABLE: no functions server for " + name));
        }
        return Tasks.forResult(new HttpsCallableResult(response));
    }
}
