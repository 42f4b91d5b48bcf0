/*
 * Covers SplashActivity and MainActivity under Robolectric: night mode chosen from the system or
 * from a stored user toggle, the list of files in EditedPhotos, storage permission prompts, the
 * floating menu, the double back press and the in-app update flow.
 * MainActivity.doubleBackToExitPressedOnce is static, so setUp resets it before each test to stop
 * one test's back presses from leaking into the next. tearDown destroys the activities the tests
 * started. Most tests go through startHome, which grants storage first so that the list loads
 * without a prompt.
 */
package com.app.editon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.floatingnavigationview.FloatingNavigationView;
import com.app.editon.activities.MainActivity;
import com.app.editon.activities.SplashActivity;
import com.app.editon.utils.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The splash and the home screen: its list, night mode, menu, back press and in-app update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * The Robolectric application, used for CommonUtils settings, the files folder and the queue
     * of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MainActivity.doubleBackToExitPressedOnce = false;
    }

    @After
    public void tearDown() {
        AppHost.destroyAll();
    }

    /**
     * Grants both storage permissions before the start so that no prompt interrupts, then idles
     * 100 ms so the list can load.
     */
    private MainActivity startHome() throws InterruptedException {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = AppHost.start(MainActivity.class, null).get();
        AppHost.idle(100);
        return main;
    }

    /**
     * Returns null when no snackbar view exists, so a missing snackbar fails the assertEquals
     * instead of throwing.
     */
    private static String snackbarText(MainActivity main) {
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void splashFollowsTheSystemUntilTheUserToggles() throws Exception {
        // With the system set to night and no stored toggle, the splash follows the system and
        // sets MODE_NIGHT_YES.
        RuntimeEnvironment.setQualifiers("+night");
        ActivityController<SplashActivity> controller = AppHost.start(SplashActivity.class, null);
        SplashActivity splash = controller.get();
        assertTrue(CommonUtils.isNightModeEnabled(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // After 1700 ms the splash has started MainActivity and is finishing.
        AppHost.idle(1700);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Activities are destroyed before the second splash, so that it reads the stored settings
        // afresh.
        AppHost.destroyAll();

        // The user's toggle overrides the system: night is still the qualifier, yet night off is
        // stored, so the mode becomes MODE_NIGHT_NO.
        CommonUtils.setIsToogleEnabled(app, true);
        CommonUtils.setIsNightModeEnabled(app, false);
        AppHost.start(SplashActivity.class, null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(CommonUtils.isNightModeEnabled(app));
    }

    @Test
    public void homeListsEditedPhotosAndShowsTheEmptyStateWithout() throws Exception {
        // Two empty files are enough, because the list counts files without decoding them.
        File dir = new File(app.getExternalFilesDir(null), "EditedPhotos");
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.jpg").createNewFile();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = AppHost.start(MainActivity.class, null);
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.rvEditedPhotos);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Reloaded on resume: an emptied folder shows the empty-state view.
        new File(dir, "a.jpg").delete();
        new File(dir, "b.jpg").delete();
        // The list reloads on resume, so the emptied folder gives zero items and the empty-state
        // view.
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNoRecordFond).getVisibility());
    }

    @Test
    public void homeAsksForStorageAndLoadsOnceGranted() throws Exception {
        // No grant is given here, so the list stays empty and the first request is for
        // WRITE_EXTERNAL_STORAGE.
        new File(app.getExternalFilesDir(null), "EditedPhotos/a.jpg").getParentFile().mkdirs();
        new File(app.getExternalFilesDir(null), "EditedPhotos/a.jpg").createNewFile();
        MainActivity main = AppHost.start(MainActivity.class, null).get();
        RecyclerView list = main.findViewById(R.id.rvEditedPhotos);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // A refusal asks again.
        AppHost.answerPermissionRequest(main, false);
        // A refusal triggers the same request again and still loads nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, list.getAdapter().getItemCount());

        // Only a grant loads the list, which then shows the one file.
        AppHost.answerPermissionRequest(main, true);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void nightToggleFlipsTheChoiceAndRecreatesUnlessTheMenuIsOpen() throws Exception {
        MainActivity main = startHome();
        FloatingNavigationView menu = main.findViewById(R.id.floatingNavigationView);
        // With the menu open, the night button only closes the menu; the toggle stays false and
        // nothing is recreated.
        menu.performClick();
        assertTrue(menu.isOpened());
        main.findViewById(R.id.imgNightMode).performClick();
        assertFalse(menu.isOpened());
        assertFalse(CommonUtils.isToogleEnabled(app));

        // A second home screen, whose menu is closed, so the night button flips the choice here.
        ActivityController<MainActivity> controller = AppHost.start(MainActivity.class, null);
        MainActivity before = controller.get();
        before.findViewById(R.id.imgNightMode).performClick();
        AppHost.idle(100);
        // The toggle is stored as user-set with night on, and the recreated activity is a new
        // instance running under MODE_NIGHT_YES.
        assertTrue(CommonUtils.isToogleEnabled(app));
        assertTrue(CommonUtils.isNightModeEnabled(app));
        assertNotSame(before, controller.get());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void menuItemOpensItsPageAndClosesTheMenu() throws Exception {
        MainActivity main = startHome();
        FloatingNavigationView menu = main.findViewById(R.id.floatingNavigationView);
        menu.performClick();
        // The open menu shows as a popup window whose content is the NavigationView, so items are
        // triggered through its menu.
        NavigationView navigation = (NavigationView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The privacy item opens its page with ACTION_VIEW and closes the menu.
        navigation.getMenu().performIdentifierAction(R.id.privacyPolicy, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://sites.google.com/view/editon"), intent.getData());
        assertFalse(menu.isOpened());

        menu.performClick();
        // The share item sends text that contains the store listing path for this package.
        navigation.getMenu().performIdentifierAction(R.id.shareApp, 0);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.app.editon"));
    }

    @Test
    public void backClosesTheMenuThenAsksThenLeaves() throws Exception {
        MainActivity main = startHome();
        FloatingNavigationView menu = main.findViewById(R.id.floatingNavigationView);
        // With the menu open, back only closes the menu and leaves the exit flag unset.
        menu.performClick();
        main.onBackPressed();
        assertFalse(menu.isOpened());
        assertFalse(MainActivity.doubleBackToExitPressedOnce);

        // The first back press with the menu closed shows the exit snackbar and keeps the activity
        // open.
        main.onBackPressed();
        AppHost.idle(100);
        assertEquals(main.getString(R.string.exit_app_mess), snackbarText(main));
        assertFalse(main.isFinishing());
        // Past 2000 ms a press asks again; within them it leaves.
        AppHost.idle(2000);
        // By now the 2000 ms window has passed, so this press asks again; the next press falls
        // inside the new window and finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateIsOfferedStartedDownloadedAndInstalled() throws Exception {
        // The manager obtained for app exposes setters that script availability and install
        // status, and the test reads back the flow type that MainActivity started.
        AppUpdateManager store = AppUpdateManagerFactory.create(app);
        store.setAppUpdateInfo(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, AppUpdateType.FLEXIBLE));
        try {
            AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityController<MainActivity> controller = AppHost.start(MainActivity.class, null);
            AppHost.idle(100);
            // A rotation while the sheet is up recreates it, and the update is offered once.
            controller.recreate();
            AppHost.idle(100);
            MainActivity main = controller.get();
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());
            com.app.editon.fragment.InAppUpdateBottomSheetFragment sheet =
                    (com.app.editon.fragment.InAppUpdateBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            assertNotNull(sheet);
            // The Update button starts a FLEXIBLE update flow.
            sheet.getDialog().findViewById(R.id.txtUpdate).performClick();
            assertEquals(AppUpdateType.FLEXIBLE, store.getStartedFlowType());

            // A DOWNLOADED status shows the update snackbar, and its action completes the update.
            store.setInstallStatus(InstallStatus.DOWNLOADED);
            AppHost.idle(100);
            assertEquals(main.getString(R.string.sb_update_app_mess), snackbarText(main));
            main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            assertTrue(store.isUpdateCompleted());
        } finally {
            // Resets the scripted info in a finally block, so an update stays offered in later
            // tests only if this reset fails to run.
            store.setAppUpdateInfo(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, -1));
        }
    }
}
