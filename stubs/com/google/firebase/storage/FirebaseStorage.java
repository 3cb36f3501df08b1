// Replaces FirebaseStorage (com.google.firebase:firebase-storage): objects are files under a local folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    /** System property naming the folder; by default firebase-storage in java.io.tmpdir. */
    public static final String DIR_PROPERTY = "firebase.storage.dir";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        String dir = System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new StorageReference(new File(dir));
    }
}
