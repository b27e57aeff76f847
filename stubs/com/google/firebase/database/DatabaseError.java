// Stand-in for the Firebase Realtime Database DatabaseError: a failed read (never raised by the in-memory tree).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
