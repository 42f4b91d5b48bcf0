/* Stand-in for Firebase Realtime Database (a server, not served); see FirebaseDatabase. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
