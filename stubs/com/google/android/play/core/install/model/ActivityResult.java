/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.install.model;

public class ActivityResult {
    public static final int RESULT_IN_APP_UPDATE_FAILED = 1;
}
