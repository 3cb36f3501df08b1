// Replaces the Firebase Realtime Database server and SDK with an in-process tree: child listener.
package com.google.firebase.database;

/** Receives the children of a location one by one: each existing one as added, then the changes. */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Not raised: every child listener of the app watches a location, whose key order never moves. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
