// Replaces the Firebase Realtime Database server and SDK with an in-process tree, one per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Holds the data as a tree: a node is a String, Long, Double, Boolean, or a TreeMap of children in key
 * order (no empty maps, no nulls). Writes copy the maps along their path, so a snapshot handed out
 * earlier never changes. After each write every listener whose value changed gets its events, posted
 * to the main looper.
 */
public class FirebaseDatabase {

    /** Push keys use these 64 characters, listed in ascending character order. */
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Keys that read as 32-bit integers come first, in numeric order; the others follow as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null && !x.equals(y)) return x.compareTo(y);
        if (x != null && y == null) return -1;
        if (x == null && y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long pushCount;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.join("", path));
    }

    Object read(String path) {
        return at(root, path);
    }

    /** Writes each value (already a tree node, null deletes) at its path, then raises the events. */
    void write(Map<String, Object> valuesByPath) {
        for (Map.Entry<String, Object> e : valuesByPath.entrySet()) {
            String path = e.getKey();
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, e.getValue());
        }
        for (Registration r : new ArrayList<>(registrations)) {
            r.refresh();
        }
    }

    /** A new key after every earlier one: the time in 8 characters, then a counter in 12. */
    String pushKey() {
        return encode(System.currentTimeMillis(), 8) + encode(++pushCount, 12);
    }

    void addValueListener(Query query, ValueEventListener listener) {
        Registration r = new Registration(query, listener, null);
        registrations.add(r);
        Object now = query.view();
        r.last = now;
        post(r, () -> listener.onDataChange(new DataSnapshot(query.getRef(), now)));
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Registration r = new Registration(query, null, listener);
        registrations.add(r);
        r.refresh();
    }

    void addSingleListener(Query query, ValueEventListener listener) {
        Object now = query.view();
        post(null, () -> listener.onDataChange(new DataSnapshot(query.getRef(), now)));
    }

    /** One of value and child is null, as in the registration to drop. */
    void removeListener(Query query, ValueEventListener value, ChildEventListener child) {
        registrations.removeIf(r -> r.value == value && r.child == child && r.query.path.equals(query.path));
    }

    /** Runs the callback later on the main looper, unless its registration was removed meanwhile. */
    private void post(Registration r, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r == null || registrations.contains(r)) {
                callback.run();
            }
        });
    }

    static Object at(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?[0-9]{1,10}")) return null;
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    private static String encode(long n, int length) {
        char[] out = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            out[i] = PUSH_CHARS.charAt((int) (n & 63));
            n >>>= 6;
        }
        return new String(out);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    }

    /** One attached listener and the last value it was told about. */
    private class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Object last;

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }

        /** Compares the query's current view with the last one told, and posts what differs. */
        void refresh() {
            Object now = query.view();
            if (value != null) {
                if (!Objects.equals(now, last)) {
                    post(this, () -> value.onDataChange(new DataSnapshot(query.getRef(), now)));
                }
            } else {
                Map<String, Object> before = children(last), after = children(now);
                for (Map.Entry<String, Object> e : before.entrySet()) {
                    if (!after.containsKey(e.getKey())) {
                        DataSnapshot gone = snapshot(e.getKey(), e.getValue());
                        post(this, () -> child.onChildRemoved(gone));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> e : after.entrySet()) {
                    Object old = before.get(e.getKey());
                    DataSnapshot s = snapshot(e.getKey(), e.getValue());
                    String p = previous;
                    if (old == null) {
                        post(this, () -> child.onChildAdded(s, p));
                    } else if (!old.equals(e.getValue())) {
                        post(this, () -> child.onChildChanged(s, p));
                    }
                    previous = e.getKey();
                }
            }
            last = now;
        }

        private DataSnapshot snapshot(String key, Object node) {
            return new DataSnapshot(query.getRef().child(key), node);
        }
    }
}
