// Stand-in for the Firebase Realtime Database snapshot (com.google.firebase.database.DataSnapshot);
// firebase-database is not served by the registries here. It holds a copy of the data at one place
// as plain values: Map (children by key), String, Boolean, Long, Double, List, or null.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The data here as plain values; null when there is none. */
    public Object getValue() {
        return value;
    }

    /** The children in key order; none for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        }
        return children;
    }
}
