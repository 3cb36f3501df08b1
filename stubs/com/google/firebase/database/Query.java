// Replaces the Firebase Realtime Database server and SDK with an in-process tree: a location's view.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of a location, by default in key order; orderByChild sorts them by one child's value
 * (then key) and startAt/endAt keep those whose value lies in the range. Values rank as: missing,
 * false, true, numbers, text, maps.
 */
public class Query {

    private static final Object NONE = new Object();

    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object start;
    private final Object end;

    Query(FirebaseDatabase db, String path) {
        this(db, path, null, NONE, NONE);
    }

    private Query(FirebaseDatabase db, String path, String orderBy, Object start, Object end) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, NONE, NONE);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end);
    }

    public Query startAt(boolean value) {
        return new Query(db, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value);
    }

    public Query endAt(boolean value) {
        return new Query(db, path, orderBy, start, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addSingleListener(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addValueListener(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(this, null, listener);
    }

    /** The node this query shows now: the stored node, or its selected children in query order. */
    @SuppressWarnings("unchecked")
    Object view() {
        Object node = db.read(path);
        if (orderBy == null || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object v = FirebaseDatabase.at(e.getValue(), orderBy);
            if ((start == NONE || compare(v, start) >= 0) && (end == NONE || compare(v, end) <= 0)) {
                kept.add(e);
            }
        }
        // A stable sort, so children with equal values keep their key order.
        kept.sort((a, b) -> compare(FirebaseDatabase.at(a.getValue(), orderBy),
                FirebaseDatabase.at(b.getValue(), orderBy)));
        Map<String, Object> view = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) {
            view.put(e.getKey(), e.getValue());
        }
        return view.isEmpty() ? null : view;
    }

    static String join(String path, String child) {
        StringBuilder out = new StringBuilder(path);
        for (String key : child.split("/")) {
            if (key.isEmpty()) continue;
            out.append(out.length() == 0 ? "" : "/").append(key);
        }
        return out.toString();
    }

    private static int compare(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) return byType;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
