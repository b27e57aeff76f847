// Stand-in for the Firebase Realtime Database entry point: hands out references into one in-memory tree per process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Query.split(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Query.split(path));
    }
}
