// Stand-in for Firebase Realtime Database's DatabaseReference (in-memory, for this project's host
// runs and tests). Writes apply at once; listeners hear about them later on the main looper.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(Tree tree, String path) {
        super(tree, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(tree, Tree.join(path, pathString));
    }

    /** A new child with a unique, time-ordered key; nothing is written until setValue. */
    public DatabaseReference push() {
        return child(Tree.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(tree, "");
    }

    public void setValue(Object value) {
        tree.set(path, Tree.normalize(value));
    }

    public void removeValue() {
        tree.set(path, null);
    }

    public void runTransaction(Transaction.Handler handler) {
        tree.transact(this, handler);
    }
}
