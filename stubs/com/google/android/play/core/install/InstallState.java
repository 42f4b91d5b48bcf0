/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.install;

public class InstallState {

    private final int mInstallStatus;

    public InstallState(int installStatus) {
        mInstallStatus = installStatus;
    }

    public int installStatus() {
        return mInstallStatus;
    }
}
