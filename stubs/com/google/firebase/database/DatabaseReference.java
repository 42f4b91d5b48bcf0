/* Stand-in for Firebase Realtime Database (a server, not served); see FirebaseDatabase. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private final String mPath;

    DatabaseReference(String path) {
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        // Nothing checks the path here, unlike Firebase, which throws on '.', '#', '$', '[' or
        // ']'.
        return new DatabaseReference(mPath + "/" + pathString);
    }

    /** Reads the node once and delivers it on the main thread, as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = null;
        DatabaseError error = null;
        String fileName = System.getProperty("firebase.database.file");
        try {
            if (fileName != null && new File(fileName).exists()) {
                // The whole file is read on the calling thread at each call, unlike the real
                // client.
                value = new JSONObject(new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8));
                for (String key : mPath.split("/")) {
                    if (!key.isEmpty()) {
                        value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                    }
                }
            }
        } catch (IOException | JSONException e) {
            error = new DatabaseError(e.getMessage());
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        final DatabaseError finalError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalError != null) {
                    listener.onCancelled(finalError);
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }
}
