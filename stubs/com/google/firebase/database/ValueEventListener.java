// Stand-in for the Firebase Realtime Database's ValueEventListener: told the whole value at a
// location or query, first when added and then after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
