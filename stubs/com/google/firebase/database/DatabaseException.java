// Stand-in for Firebase Realtime Database's DatabaseException (in-memory, for this project's host
// runs and tests).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
