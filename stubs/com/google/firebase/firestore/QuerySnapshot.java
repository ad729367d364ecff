/*
 * Stand-in for com.google.firebase.firestore.QuerySnapshot (not the real library).
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Not Iterable, unlike the library's QuerySnapshot.
 */
public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public int size() {
        return documents.size();
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
