/*
 * Stand-in for com.google.firebase.firestore.FieldValue (not the real library): the sentinel that
 * removes a field in an update.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

public abstract class FieldValue {

    static final FieldValue DELETE = new FieldValue() {
    };

    FieldValue() {
    }

    @NonNull
    public static FieldValue delete() {
        return DELETE;
    }
}
