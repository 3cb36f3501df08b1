// Replaces the Firebase Realtime Database server and SDK with an in-process tree: its exception type.
package com.google.firebase.database;

/** Thrown when a value cannot be converted, and handed out by DatabaseError.toException(). */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
