// Stand-in for Firebase Realtime Database's MutableData (in-memory, for this project's host runs
// and tests): the value a transaction reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Tree.as(value, valueType);
    }

    public void setValue(Object value) {
        this.value = Tree.normalize(value);
    }
}
