// Replaces the Firebase Realtime Database server and SDK with an in-process tree: a failed read or listen.
package com.google.firebase.database;

/** The reason a listener was cancelled. The in-process tree never cancels, so none is made today. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
