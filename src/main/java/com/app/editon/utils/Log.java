/*
 * Sends error messages to android.util.Log under the caller's tag, so app code logs through this
 * one place.
 */
package com.app.editon.utils;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
