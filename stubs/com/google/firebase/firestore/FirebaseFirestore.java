/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small
 * in-memory document store with the members this app calls. Documents live in named collections;
 * results come back as play-services Tasks, whose listeners run on the main thread.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** collection path -> document id -> document data */
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Runs the function, then applies its writes all together. If the function throws or a write
     * cannot be applied (an update of a missing document), nothing is written and the task fails.
     */
    @NonNull
    public <TResult> Task<TResult> runTransaction(@NonNull Transaction.Function<TResult> updateFunction) {
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            TResult result;
            try {
                result = updateFunction.apply(transaction);
                transaction.commit();
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(result);
        }
    }

    // ---- store access, used by the references, queries and transactions of this package ----

    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        Map<String, Object> data = documents == null ? null : documents.get(id);
        return data == null ? null : Values.copyMap(data);
    }

    synchronized List<DocumentSnapshot> readAll(String collection) {
        List<DocumentSnapshot> result = new ArrayList<>();
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                result.add(new DocumentSnapshot(entry.getKey(), Values.copyMap(entry.getValue())));
            }
        }
        return result;
    }

    synchronized void write(String collection, String id, Map<String, Object> data) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collection, documents);
        }
        documents.put(id, data);
    }
}
