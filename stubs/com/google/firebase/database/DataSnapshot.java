// Stand-in for Firebase Realtime Database's DataSnapshot (in-memory, for this project's host runs
// and tests): an unchanging copy of the data at one location.
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** null, String, Boolean, Long, Double, HashMap, or ArrayList for array-like nodes. */
    public Object getValue() {
        return Tree.plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Tree.as(value, valueType);
    }
}
