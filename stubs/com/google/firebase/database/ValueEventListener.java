// Replaces the Firebase Realtime Database server and SDK with an in-process tree: value listener.
package com.google.firebase.database;

/** Receives the whole value at a location or query, once or after every change of it. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
