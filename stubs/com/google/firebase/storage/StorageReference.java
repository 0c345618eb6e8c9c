package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for a Cloud Storage location (see FirebaseStorage): a file under the storage folder.
 */
public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * The file's bytes; the task fails for a missing file or one larger than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        // Completes before returning and fails with a plain IOException, whereas Firebase
        // downloads in the background and reports a missing object as a StorageException.
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        File file = new File(System.getProperty("stub.storage", "stubs/storage"), path);
        try {
            if (!file.isFile()) {
                throw new IOException("Object does not exist at location: " + path);
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes");
            }
            source.setResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
