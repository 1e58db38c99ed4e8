// Stand-in for Firebase Realtime Database's ValueEventListener (in-memory, for this project's host
// runs and tests).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
