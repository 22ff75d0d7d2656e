// Stand-in for the Firebase Realtime Database's DatabaseError. The in-memory database never fails:
// onCancelled is never called and completion listeners are given null.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
