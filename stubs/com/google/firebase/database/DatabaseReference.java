// Stand-in for the Firebase Realtime Database: a path in the in-memory tree; setValue stands for
// a change made on the server.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    @Override
    public String toString() {
        return path;
    }
}
