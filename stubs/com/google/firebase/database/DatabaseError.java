/* Stand-in for Firebase Realtime Database (a server, not served); see FirebaseDatabase. */
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
