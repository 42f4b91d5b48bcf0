package com.app.editon.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the content behind a Uri, in the background, into the app's external files Temp folder
 * and hands the copy's path to the listener on the main thread. A failed copy is only logged.
 */
public class DownloadAsync extends AsyncTask<Uri, Void, String> {

    private static final String TAG = "DownloadAsync";
    private final File tempDir;
    private final ContentResolver contentResolver;
    private final OnDownloadListener listener;

    public DownloadAsync(Context context, OnDownloadListener listener) {
        this.tempDir = new File(context.getExternalFilesDir(null) + File.separator + "Temp");
        this.contentResolver = context.getContentResolver();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Uri... uris) {
        tempDir.mkdirs();
        File file = new File(tempDir, "Img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = contentResolver.openInputStream(uris[0]); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "Copy of " + uris[0] + " failed :: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            listener.onResult(path);
        }
    }

    public interface OnDownloadListener {
        String onResult(String path);
    }
}
