/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot (not the real library): a copy of one
 * document as it was when read.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields, or null when it does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    Map<String, Object> data() {
        return data;
    }
}
