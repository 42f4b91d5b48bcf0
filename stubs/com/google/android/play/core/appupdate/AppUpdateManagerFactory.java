/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    private static AppUpdateManager sManager;

    /** The one store of this process, so that a test reaches the same one as the app. */
    public static AppUpdateManager create(Context context) {
        if (sManager == null) {
            sManager = new AppUpdateManager();
        }
        return sManager;
    }
}
