// Stand-in for Firebase Realtime Database's Transaction (in-memory, for this project's host runs
// and tests).
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** Commits data, or aborts when data is null. */
    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
