/*
 * Stand-in for com.google.firebase.firestore.DocumentReference (not the real library): one document
 * of the in-memory store.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, firestore.read(collectionPath, id)));
    }

    /**
     * Keys are field paths ("a.b" changes field b of map a); FieldValue.delete() removes a field.
     * Fails when the document does not exist.
     */
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        return firestore.runTransaction(transaction -> {
            transaction.update(this, data);
            return null;
        });
    }
}
