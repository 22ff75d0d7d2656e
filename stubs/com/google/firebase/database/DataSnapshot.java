// Stand-in for the Firebase Realtime Database's DataSnapshot: an unchanging copy of the value at a
// location (for a query, of the children it sees, in its order).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference reference;
    private final Object value;
    private final List<String> childOrder;

    /** {@code childOrder}: the keys in query order, or null for key order. */
    DataSnapshot(DatabaseReference reference, Object value, List<String> childOrder) {
        this.reference = reference;
        this.value = value;
        this.childOrder = childOrder;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(reference.child(path), Repo.valueAt(value, Repo.childPath(new ArrayList<String>(), path)), null);
    }

    /** A HashMap for a node; Long, Double, Boolean or String for a leaf; null if none. */
    public Object getValue() {
        return Repo.toJava(value);
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DatabaseReference getRef() {
        return reference;
    }

    public String getKey() {
        return reference.getKey();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Iterable<?> keys = childOrder != null ? childOrder : ((Map<?, ?>) value).keySet();
            for (Object key : keys) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
