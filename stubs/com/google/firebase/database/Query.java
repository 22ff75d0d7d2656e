// Stand-in for the Firebase Realtime Database's Query: a location with an order (by key, or by a
// child's value), an optional range on that order and an optional limit to the last n children.
// Listeners on a query see only its children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final List<String> path;
    final String orderByChild;
    private final Double startAt;
    private final Double endAt;
    private final Integer limitToLast;

    Query(List<String> path, String orderByChild, Double startAt, Double endAt, Integer limitToLast) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    /**
     * Firebase throws IllegalArgumentException for a limit below one, and also for a second limit
     * on the same query. This stub checks neither, so limitToLast(0) leaves view empty and a later
     * call replaces the earlier limit.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderByChild, startAt, endAt, limit);
    }

    /**
     * A second orderByChild here replaces the first, where Firebase throws because orderBy calls
     * cannot be combined.
     */
    public Query orderByChild(String childPath) {
        return new Query(path, childPath, startAt, endAt, limitToLast);
    }

    /**
     * Calling startAt twice here keeps the later value, where Firebase throws; endAt below does
     * the same.
     */
    public Query startAt(double value) {
        return new Query(path, orderByChild, value, endAt, limitToLast);
    }

    public Query endAt(double value) {
        return new Query(path, orderByChild, startAt, value, limitToLast);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.INSTANCE.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.INSTANCE.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.INSTANCE.unlisten(path, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.INSTANCE.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.INSTANCE.unlisten(path, listener);
    }

    boolean isPlain() {
        return orderByChild == null && startAt == null && endAt == null && limitToLast == null;
    }

    /** The children of {@code node} this query sees, in its order. */
    List<Map.Entry<String, Object>> view(Object node) {
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
            children.addAll(map.entrySet()); // a TreeMap, so in key order
        }
        if (orderByChild != null) {
            // a stable sort: equal order values stay in key order
            children.sort((x, y) -> compareValues(orderValue(x), orderValue(y)));
        }
        List<Map.Entry<String, Object>> result = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = orderValue(child);
            if ((startAt == null || compareValues(value, startAt) >= 0) && (endAt == null || compareValues(value, endAt) <= 0)) {
                result.add(child);
            }
        }
        if (limitToLast != null && result.size() > limitToLast) {
            result = new ArrayList<>(result.subList(result.size() - limitToLast, result.size()));
        }
        return result;
    }

    Object asNode(List<Map.Entry<String, Object>> children) {
        TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
        for (Map.Entry<String, Object> child : children) {
            node.put(child.getKey(), child.getValue());
        }
        return node.isEmpty() ? null : node;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderByChild == null ? child.getKey() : Repo.valueAt(child.getValue(), Repo.childPath(new ArrayList<String>(), orderByChild));
    }

    /** Firebase value order: missing, false, true, numbers, strings (keys in key order), then nodes. */
    private int compareValues(Object x, Object y) {
        int rank = Integer.compare(rank(x), rank(y));
        if (rank != 0) return rank;
        if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof String) return orderByChild == null ? Repo.KEY_ORDER.compare((String) x, (String) y) : ((String) x).compareTo((String) y);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        return value instanceof String ? 4 : 5;
    }
}
