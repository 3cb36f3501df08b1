// Replaces the Firebase Realtime Database server and SDK with an in-process tree: a value a transaction changes.
package com.google.firebase.database;

/** A location in the value a transaction works on; a child's changes land in that same value. */
public class MutableData {

    private final Object[] value;
    private final String path;

    MutableData(Object node) {
        this(new Object[]{node}, "");
    }

    private MutableData(Object[] value, String path) {
        this.value = value;
        this.path = path;
    }

    public MutableData child(String path) {
        return new MutableData(value, Query.join(this.path, path));
    }

    /** The value here as the given type, as DataSnapshot.getValue reads it. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) ValueMapper.convert(FirebaseDatabase.at(value[0], path), type);
    }

    /** Replaces the value here; null deletes it. The stored tree is not touched until the transaction commits. */
    public void setValue(Object value) {
        this.value[0] = FirebaseDatabase.put(this.value[0], path.isEmpty() ? new String[0] : path.split("/"), 0,
                ValueMapper.toNode(value));
    }

    /** The whole value, as a tree node. */
    Object node() {
        return value[0];
    }
}
