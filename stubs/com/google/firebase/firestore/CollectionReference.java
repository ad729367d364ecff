/*
 * Stand-in for com.google.firebase.firestore.CollectionReference (not the real library).
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        // The whole path is used as the document id, unsplit, whereas Firestore reads slashes in
        // it as nested subcollections.
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
