// Stand-in for the Firebase Realtime Database query (com.google.firebase.database.Query);
// firebase-database is not served by the registries here. A query reads the children at its path,
// optionally only those whose child orderByChild equals equalTo's value.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, false, null);
    }

    /** Only the children whose orderByChild child equals value. */
    public Query equalTo(boolean value) {
        if (orderByChild == null) throw new IllegalArgumentException("equalTo needs orderByChild first");
        return new Query(database, path, orderByChild, true, value);
    }

    /**
     * Reports the current data to the listener, and again after every change under the path, on
     * the main thread. Returns the listener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    /** Stops reporting to the listener. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    /** This query's result over the data at its path. */
    Object select(Object data) {
        if (!filtered || !(data instanceof Map)) return data;
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) data).entrySet()) {
            Object v = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderByChild) : null;
            if (Objects.equals(v, equalTo)) selected.put((String) child.getKey(), child.getValue());
        }
        return selected.isEmpty() ? null : selected;
    }
}
