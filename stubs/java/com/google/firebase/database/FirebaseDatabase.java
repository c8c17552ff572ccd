// Stand-in for the Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase);
// firebase-database is not served by the registries here. There is no server: the database is a
// tree held in memory for this process, empty at start, so nothing arrives in it unless a caller
// (a test) writes it. Objects are stored as plain values through Gson (integers as Long, other
// numbers as Double); children are kept in key order. Listeners hear of changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the service, writes land in a nested TreeMap under root, held by this one instance's
 * lock, and after each write every registered query whose path is at, above or below the written
 * one is re-read, copied and posted to its listener.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Gson gson = new Gson();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private Map<String, Object> root = new TreeMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    /**
     * Empty segments are dropped and no key is checked, so a key containing '.', '#', '$', '[' or
     * ']' is accepted here, where the real getReference and child throw DatabaseException.
     */
    static String join(String path, String child) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : child.split("/")) {
            if (part.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return joined.toString();
    }

    void addListener(Query query, ValueEventListener listener) {
        listeners.add(new Object[]{query, listener});
        notify(query, listener);
    }

    void removeListener(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        Object plain = value == null ? null : plain(gson.toJsonTree(value));
        synchronized (this) {
            if (path.isEmpty()) {
                root = plain instanceof Map ? (Map<String, Object>) plain : new TreeMap<>();
            } else {
                String[] parts = path.split("/");
                Map<String, Object> node = root;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object next = node.get(parts[i]);
                    if (!(next instanceof Map)) {
                        if (plain == null) return;
                        next = new TreeMap<String, Object>();
                        node.put(parts[i], next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (plain == null) node.remove(parts[parts.length - 1]);
                else node.put(parts[parts.length - 1], plain);
            }
        }
        for (Object[] entry : listeners) {
            Query query = (Query) entry[0];
            if (related(query.path, path)) notify(query, (ValueEventListener) entry[1]);
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private void notify(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.select(copy(read(query.path))));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private synchronized Object read(String path) {
        Object node = root;
        if (path.isEmpty()) return node;
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    private Object copy(Object value) {
        synchronized (this) {
            return value == null ? null : plain(gson.toJsonTree(value));
        }
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> child : ((JsonObject) e).entrySet()) {
                Object v = plain(child.getValue());
                if (v != null) map.put(child.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(plain(item));
            return list;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        Number n = p.getAsNumber();
        double d = n.doubleValue();
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.2e18) return n.longValue();
        return d;
    }
}
