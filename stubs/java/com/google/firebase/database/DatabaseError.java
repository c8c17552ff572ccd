// Stand-in for the Firebase Realtime Database error (com.google.firebase.database.DatabaseError);
// firebase-database is not served by the registries here.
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
