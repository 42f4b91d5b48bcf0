/*
 * Stand-in for Play Core in-app updates (an app store, not served as 1.x). It answers "no update
 * available" unless a test's own call to setAppUpdateInfo says otherwise, records the update flow
 * that it is asked to start, hands install states to the registered listeners and records that
 * the update was completed.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {

    private final List<InstallStateUpdatedListener> mListeners = new ArrayList<>();
    private AppUpdateInfo mAppUpdateInfo = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, -1);
    private int mStartedFlowType = -1;
    private boolean mUpdateCompleted;

    public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        mAppUpdateInfo = appUpdateInfo;
        mStartedFlowType = -1;
        mUpdateCompleted = false;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(mAppUpdateInfo);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        mListeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (appUpdateInfo == null || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            throw new IntentSender.SendIntentException("No update of type " + appUpdateType + " is available");
        }
        mStartedFlowType = appUpdateType;
        return true;
    }

    /** The flow type of the update started, or -1 when none was. */
    public int getStartedFlowType() {
        return mStartedFlowType;
    }

    /** The store reports an install state, as it does while an update downloads. */
    public void setInstallStatus(int installStatus) {
        mAppUpdateInfo = new AppUpdateInfo(mAppUpdateInfo.updateAvailability(), installStatus, mAppUpdateInfo.mAllowedUpdateType);
        for (InstallStateUpdatedListener listener : new ArrayList<>(mListeners)) {
            listener.onStateUpdate(new InstallState(installStatus));
        }
    }

    public void completeUpdate() {
        mUpdateCompleted = mAppUpdateInfo.installStatus() == InstallStatus.DOWNLOADED;
    }

    public boolean isUpdateCompleted() {
        return mUpdateCompleted;
    }
}
