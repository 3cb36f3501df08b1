// Replaces the Firebase SDK's base exception class, which the phone sign-in callbacks report.
package com.google.firebase;

/** Base of the exceptions the Firebase services report. */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
