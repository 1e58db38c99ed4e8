// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory database per process
// (for this project's host runs and tests), seeded from the classpath resource /database-seed.json.
package com.google.firebase.database;

public class FirebaseDatabase {
    /** Tests set this to null (by reflection) to start again from the seed. */
    private static FirebaseDatabase instance;

    private final Tree tree = new Tree();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, "");
    }
}
