// Stand-in for Firebase Realtime Database's DatabaseError (in-memory, for this project's host runs
// and tests). The in-memory database never fails, so none is ever made; the type is for callers.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
