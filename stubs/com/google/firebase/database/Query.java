// Stand-in for the Firebase Realtime Database Query: reads a location of the in-memory tree, optionally filtered by a child value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads come from the static in-memory tree and are posted to the main looper. onCancelled is
 * never called.
 */
@SuppressWarnings("unchecked")
public class Query {
    /**
     * Keys that are non-negative integers (list indexes) come first in numeric order; all other
     * keys follow in string order.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean intA = a.matches("0|[1-9][0-9]{0,8}");
            boolean intB = b.matches("0|[1-9][0-9]{0,8}");
            if (intA && intB) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            if (intA != intB) {
                return intA ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    /** The whole database: nested TreeMaps whose leaves are String, Long, Double or Boolean. */
    static final TreeMap<String, Object> ROOT = new TreeMap<>(KEY_ORDER);

    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(List<String> path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static List<String> join(List<String> path, String more) {
        List<String> parts = new ArrayList<>(path);
        parts.addAll(split(more));
        return parts;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /**
     * The child name is used only by the equalTo filter. Results stay in key order rather than
     * being sorted by this child as in Firebase.
     */
    public Query orderByChild(String name) {
        return new Query(path, name, equalTo);
    }

    /**
     * Only a String can be matched here, whereas Firebase also accepts numbers and booleans.
     */
    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = path.isEmpty() ? null : path.get(path.size() - 1);
                listener.onDataChange(new DataSnapshot(key, read()));
            }
        });
    }

    private Object read() {
        Object node = ROOT;
        for (String part : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(part) : null;
        }
        if (node == ROOT && ROOT.isEmpty()) {
            return null;
        }
        if (orderBy == null || equalTo == null || !(node instanceof Map)) {
            return copy(node);
        }
        TreeMap<String, Object> matches = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            Object child = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get(orderBy) : null;
            if (equalTo.equals(child)) {
                matches.put(entry.getKey(), copy(entry.getValue()));
            }
        }
        return matches.isEmpty() ? null : matches;
    }
}
