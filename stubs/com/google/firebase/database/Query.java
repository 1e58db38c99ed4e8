// Stand-in for Firebase Realtime Database's Query (in-memory, for this project's host runs and
// tests): a location plus an optional orderByChild key and equalTo filter.
package com.google.firebase.database;

import java.util.Objects;

/**
 * Holds a location plus an optional child-key order and equality filter, and hands listeners to
 * the shared Tree. A second orderByChild call here replaces the first key, where Firebase throws,
 * and equalTo takes only strings.
 */
public class Query {
    final Tree tree;
    final String path;
    final String orderBy;
    final boolean filtered;
    final Object equal;

    Query(Tree tree, String path, String orderBy, boolean filtered, Object equal) {
        this.tree = tree;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equal = equal;
    }

    public Query orderByChild(String key) {
        return new Query(tree, path, key, filtered, equal);
    }

    public Query equalTo(String value) {
        return new Query(tree, path, orderBy, true, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(tree, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(this, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        tree.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.once(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.unlisten(this, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        tree.unlisten(this, listener, true);
    }

    /** Same database, location and query (FirebaseUI looks references up in a HashMap). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query)) return false;
        Query q = (Query) o;
        return q.tree == tree && q.path.equals(path) && Objects.equals(q.orderBy, orderBy)
                && q.filtered == filtered && Objects.equals(q.equal, equal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, orderBy, equal);
    }
}
