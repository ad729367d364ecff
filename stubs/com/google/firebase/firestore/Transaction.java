/*
 * Stand-in for com.google.firebase.firestore.Transaction (not the real library): collects writes and
 * applies them together when the transaction function has returned.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Transaction {

    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction);
    }

    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Replaces the whole document. */
    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Map<String, Object> data) {
        // The data is not checked here, so a FieldValue.delete() inside set() is stored as a
        // value, whereas Firestore throws because delete() is only allowed in update() and in a
        // merging set().
        writes.add(new Object[]{documentRef, data, Boolean.TRUE});
        return this;
    }

    /** Changes the given field paths of an existing document. */
    @NonNull
    public Transaction update(@NonNull DocumentReference documentRef, @NonNull Map<String, Object> data) {
        writes.add(new Object[]{documentRef, data, Boolean.FALSE});
        return this;
    }

    @SuppressWarnings("unchecked")
    void commit() {
        // documents as they will be after the writes, applied to the store only when all succeed
        Map<String, Map<String, Object>> byPath = new LinkedHashMap<>();
        for (Object[] write : writes) {
            DocumentReference ref = (DocumentReference) write[0];
            Map<String, Object> data = (Map<String, Object>) write[1];
            String path = ref.collectionPath + "/" + ref.getId();
            if ((Boolean) write[2]) {
                byPath.put(path, Values.copyMap(data));
            } else {
                Map<String, Object> current = byPath.containsKey(path)
                        ? byPath.get(path) : firestore.read(ref.collectionPath, ref.getId());
                if (current == null) {
                    throw new IllegalStateException("No document to update: " + path);
                }
                for (Map.Entry<String, Object> field : data.entrySet()) {
                    Values.setPath(current, field.getKey(), field.getValue());
                }
                byPath.put(path, current);
            }
        }
        for (Map.Entry<String, Map<String, Object>> entry : byPath.entrySet()) {
            String path = entry.getKey();
            int slash = path.lastIndexOf('/');
            firestore.write(path.substring(0, slash), path.substring(slash + 1), entry.getValue());
        }
    }
}
