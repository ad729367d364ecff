/*
 * Part of the Cloud Firestore stand-in (not the real library): copies and compares stored values
 * and applies dotted field paths.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    /** Deep copy; whole numbers are kept as Long, as Firestore returns them. */
    static Map<String, Object> copyMap(Map<String, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, ?>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /**
     * Sets (or, for FieldValue.delete(), removes) the field at a dotted path. Missing or non-map
     * parents on the way are replaced by maps.
     */
    @SuppressWarnings("unchecked")
    static void setPath(Map<String, Object> data, String path, Object value) {
        String[] segments = path.split("\\.");
        Map<String, Object> parent = data;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = parent.get(segments[i]);
            if (!(child instanceof Map)) {
                if (value == FieldValue.DELETE) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                parent.put(segments[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        String last = segments[segments.length - 1];
        if (value == FieldValue.DELETE) {
            parent.remove(last);
        } else {
            parent.put(last, copy(value));
        }
    }

    @SuppressWarnings("unchecked")
    static boolean hasPath(Map<String, Object> data, String path) {
        Object current = data;
        for (String segment : path.split("\\.")) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(segment)) {
                return false;
            }
            current = ((Map<String, Object>) current).get(segment);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static Object getPath(Map<String, Object> data, String path) {
        Object current = data;
        for (String segment : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(segment);
        }
        return current;
    }

    /** Firestore value order: null, booleans, numbers, strings, then anything else. */
    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            // Double.compare puts NaN above every number, while Firestore sorts NaN before all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            // Compares UTF-16 code units, while Firestore orders strings by their UTF-8 bytes,
            // which differs for some non-ASCII characters.
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        // Dates, timestamps, lists and maps all share this last rank and compare as equal, while
        // Firestore places timestamps before strings and orders lists and maps by their contents.
        return 4;
    }
}
