package com.app.editon.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class FileUtil {

    /**
     * Hands a readable file path for the Uri to the listener: a file Uri's own path at once, a copy
     * of any other Uri's content once DownloadAsync has made it.
     */
    public static void getPath(Context context, Uri uri, DownloadAsync.OnDownloadListener listener) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            listener.onResult(uri.getPath());
        } else {
            new DownloadAsync(context, listener).execute(uri);
        }
    }
}
