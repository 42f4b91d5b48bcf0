/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int mUpdateAvailability;
    private final int mInstallStatus;
    final int mAllowedUpdateType;

    public AppUpdateInfo(int updateAvailability, int installStatus, int allowedUpdateType) {
        mUpdateAvailability = updateAvailability;
        mInstallStatus = installStatus;
        mAllowedUpdateType = allowedUpdateType;
    }

    public int updateAvailability() {
        return mUpdateAvailability;
    }

    public int installStatus() {
        return mInstallStatus;
    }

    /**
     * Allows just one update type, unlike Play Core, which can allow both at once.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return mUpdateAvailability == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE && appUpdateType == mAllowedUpdateType;
    }
}
