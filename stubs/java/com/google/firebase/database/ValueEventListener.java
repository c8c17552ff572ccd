// Stand-in for the Firebase Realtime Database value listener (com.google.firebase.database.ValueEventListener);
// firebase-database is not served by the registries here.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
