/*
 * A stand-in for Firebase Storage's StorageReference, not the real library: a path in the
 * stand-in bucket of FirebaseStorage, whose object is a file under the app's files folder.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    /** Segments joined by '/', without a leading or trailing '/'; "" is the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    /** A reference below this one; pathString may hold several segments ("a/b/c"). */
    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (childPath.length() > 0) childPath.append('/');
            childPath.append(segment);
        }
        return new StorageReference(storage, childPath.toString());
    }

    /** The path from the bucket root, starting with '/'. */
    public String getPath() {
        return "/" + path;
    }

    /**
     * Stores what the stream gives as this reference's object and closes the stream. The copy
     * runs on a background thread; the task fails with the IOException when it cannot be done.
     */
    public UploadTask putStream(InputStream stream) {
        UploadTask task = new UploadTask();
        storage.transfers.execute(() -> {
            File target = storage.fileOf(path);
            File partial = new File(target.getPath() + ".part");
            try (InputStream in = stream) {
                File folder = target.getParentFile();
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot create the folder " + folder.getName());
                }
                try (OutputStream out = new FileOutputStream(partial)) {
                    copy(in, out);
                }
                if (!partial.renameTo(target)) {
                    throw new IOException("Cannot store " + getPath());
                }
                task.complete(new UploadTask.TaskSnapshot(new StorageMetadata(path)));
            } catch (IOException e) {
                partial.delete();
                task.fail(e);
            }
        });
        return task;
    }

    /** The object's bytes; a failed task when there is no object or it is larger than the limit. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = storage.fileOf(path);
        if (!file.isFile()) {
            return Tasks.forException(new IOException("Object does not exist at location " + getPath()));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("The maximum allowed buffer size was exceeded."));
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) file.length());
            copy(in, bytes);
            return Tasks.forResult(bytes.toByteArray());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://retro" + getPath();
    }
}
