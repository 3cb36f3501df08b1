// Replaces the Firebase Realtime Database server and SDK with an in-process tree: a location in it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A path in the tree ("" is the root). Writes apply at once; the returned Task is already complete. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, join(this.path, path));
    }

    /** A child with a new key that sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the value here; null deletes it. */
    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonMap(path, ValueMapper.toNode(value)));
        return Tasks.forResult(null);
    }

    /** Sets each given child (a key may be a path with "/"); other children stay. Null deletes. */
    public Task<Void> updateChildren(Map<String, Object> values) {
        Map<String, Object> byPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            byPath.put(join(path, e.getKey()), ValueMapper.toNode(e.getValue()));
        }
        db.write(byPath);
        return Tasks.forResult(null);
    }

    /**
     * Hands the value here to the handler and writes what it returns, unless it aborts. The read, the
     * handler and the write run at once, one after the other, so no other write comes in between. The
     * handler hears the outcome later, on the main looper.
     */
    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
        if (result.success) {
            db.write(Collections.singletonMap(path, result.node));
        }
        DataSnapshot now = new DataSnapshot(this, db.read(path));
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, result.success, now));
    }
}
