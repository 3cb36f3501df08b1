// Replaces StorageReference (com.google.firebase:firebase-storage): a path to a file under the storage folder.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /**
     * Unlike Firebase, whose upload runs in the background and finishes later, this writes the
     * file at once, so the returned task is already complete, successful or failed.
     */
    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            task.source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            task.source.setException(e);
        }
        return task;
    }

    /** Reads the Uri's bytes through the application's ContentResolver and stores them. */
    public UploadTask putFile(Uri uri) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            UploadTask task = new UploadTask();
            task.source.setException(e);
            return task;
        }
        return putBytes(bytes.toByteArray());
    }

    /** A file Uri that reads the stored bytes back; fails for a path never written. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("No object stored at " + file.getPath()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
