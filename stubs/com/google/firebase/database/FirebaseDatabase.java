/*
 * Stand-in for Firebase Realtime Database (a server, not served): the database is the JSON tree in
 * the file that the system property "firebase.database.file" names; no setting or no file is an
 * empty database.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
