/*
 * A stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage), not the real
 * library, which is not served here. Objects are kept as files under the app's own files folder,
 * in "firebase-storage/<path>", so what was uploaded can be read back and shown again.
 */
package com.google.firebase.storage;

import com.ms.basepack.AppContext;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    /** Transfers run off the caller's thread, one after another. */
    final ExecutorService transfers = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-storage");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The file of the object at path, under the current application's files folder. */
    File fileOf(String path) {
        return new File(new File(AppContext.getAppContext().getFilesDir(), "firebase-storage"), path);
    }
}
