/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.install.model;

public class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
