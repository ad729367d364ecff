/*
 * Stand-in for com.google.firebase.firestore.Query (not the real library): ordering, a page limit
 * and a start-after cursor over the documents of one collection of the in-memory store.
 */
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.<String>emptyList(),
                Collections.<Direction>emptyList(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields,
                  List<Direction> orderDirections, long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions, limit, startAfter);
    }

    @NonNull
    public Query limit(long limit) {
        // Any value is accepted here: a negative limit means no limit and zero gives an empty
        // result, while Firestore throws for a limit that is not positive.
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit, startAfter);
    }

    /** Starts the results right after the given document, in this query's order. */
    @NonNull
    public Query startAfter(@NonNull DocumentSnapshot snapshot) {
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit, snapshot);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = firestore.readAll(collectionPath);
        // documents without an ordered field are not part of the results
        Iterator<DocumentSnapshot> iterator = documents.iterator();
        while (iterator.hasNext()) {
            DocumentSnapshot document = iterator.next();
            for (String field : orderFields) {
                if (!Values.hasPath(document.data(), field)) {
                    iterator.remove();
                    break;
                }
            }
        }
        Collections.sort(documents, this::compare);
        List<DocumentSnapshot> results = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            if (startAfter != null && compare(document, startAfter) <= 0) {
                continue;
            }
            if (limit >= 0 && results.size() >= limit) {
                break;
            }
            results.add(document);
        }
        return Tasks.forResult(new QuerySnapshot(results));
    }

    /** Compares by the ordered fields, then by document id (ascending unless the last order says otherwise). */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            int result = Values.compare(Values.getPath(a.data(), field), Values.getPath(b.data(), field));
            if (result != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -result : result;
            }
        }
        int byId = a.getId().compareTo(b.getId());
        boolean descending = !orderDirections.isEmpty()
                && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
        return descending ? -byId : byId;
    }
}
