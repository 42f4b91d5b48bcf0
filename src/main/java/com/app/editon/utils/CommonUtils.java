/*
 * Static helpers shared by the screens. Two boolean settings live in the private CommonPrefs file.
 * The other helpers cover the system's dark mode, a top margin chosen by display cutout,
 * dp-to-pixel conversion, a snackbar, a network check and a banner ad request. Settings are read
 * and written through the application context, so every caller works on the same file whatever
 * context it passes.
 */
package com.app.editon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

public class CommonUtils {

    private static final String PREFS_NAME = "CommonPrefs";
    private static final String NIGHT_MODE_ENABLED = "NIGHT_MODE_ENABLED";
    private static final String TOOGLE_ENABLED = "TOOGLE_ENABLED";

    private static SharedPreferences getPrefs(Context context) {
        // The application context is used, so the preferences do not depend on which screen asks.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved night-mode choice; false until written.
     */
    public static boolean isNightModeEnabled(Context context) {
        return getPrefs(context).getBoolean(NIGHT_MODE_ENABLED, false);
    }

    public static void setIsNightModeEnabled(Context context, boolean isNightModeEnabled) {
        // apply writes to disk in the background, but the value is already in memory, so an
        // isNightModeEnabled call right after sees it.
        getPrefs(context).edit().putBoolean(NIGHT_MODE_ENABLED, isNightModeEnabled).apply();
    }

    /**
     * Whether the user has used the night-mode toggle; false until written.
     */
    public static boolean isToogleEnabled(Context context) {
        return getPrefs(context).getBoolean(TOOGLE_ENABLED, false);
    }

    public static void setIsToogleEnabled(Context context, boolean isToogleEnabled) {
        getPrefs(context).edit().putBoolean(TOOGLE_ENABLED, isToogleEnabled).apply();
    }

    /**
     * The system's night mode. The system configuration is read, because an AppCompat activity's
     * own configuration already follows the app's chosen mode.
     */
    public static boolean isDarkMode(Context context) {
        // The uiMode is masked first because uiMode also carries the UI mode type bits. Only the
        // night bits are compared.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Sets the view's top margin once it is attached: the first value below a display cutout, the
     * second otherwise.
     */
    public static void setMarginTopAccordingDisplayCutout(Context context, final View view, final int marginWithCutout, final int marginWithoutCutout) {
        // post runs the work after the view is attached. Before that, getRootWindowInsets returns
        // null and no cutout could be seen.
        view.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = view.getRootWindowInsets();
                // getDisplayCutout exists from API 28. On older devices, or when insets are null,
                // the margin without a cutout is used.
                boolean hasCutout = Build.VERSION.SDK_INT >= 28 && insets != null && insets.getDisplayCutout() != null;
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = hasCutout ? marginWithCutout : marginWithoutCutout;
                // Changing the layout params alone does not move the view, so a new layout pass is
                // asked for.
                view.requestLayout();
            }
        });
    }

    public static int convertDpToPixel(int dp) {
        // Uses the system display density. For example, 34 dp at density 2.75 is 93.5, which
        // rounds to 94 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void showSnackbar(Context context, View view, int actionTextColor, int duration, String message, String actionText, View.OnClickListener listener) {
        Snackbar.make(view, message, duration)
                .setAction(actionText, listener)
                .setActionTextColor(actionTextColor)
                .show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void loadBannerAds(AdView adView) {
        // A default request with no extras. The AdView needs its ad unit and size already set.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
