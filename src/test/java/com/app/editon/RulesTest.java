/*
 * Checks PermissionManager's grant and request branches and PrefsUtil's defaults, writes and
 * clearing against a plain Robolectric activity and the application.
 */
package com.app.editon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.app.editon.utils.PermissionManager;
import com.app.editon.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: PermissionManager's branches and PrefsUtil. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void permissionManagerAsksOnlyForWhatIsMissingAndKeepsTheTag() {
        // A bare Activity is enough, since PermissionManager is built on any activity here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager permissionManager = new PermissionManager(activity);
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A permission that is already granted returns true and sends no request.
        assertTrue(permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "read"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A missing permission returns false, records the tag, and requests CAMERA with
        // CAMERA_SERVICE_CODE as the request code.
        assertFalse(permissionManager.checkAndRequestPermissions(PermissionManager.CAMERA, PermissionManager.CAMERA_SERVICE_CODE, "openCamera"));
        assertEquals("openCamera", permissionManager.currentCodePos());
        assertEquals(PermissionManager.CAMERA_SERVICE_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        int code = PermissionManager.CAMERA_SERVICE_CODE;
        // A result for the request code is true only when the grant array reports
        // PERMISSION_GRANTED; a denial or an empty array, as from a cancelled request, gives
        // false.
        assertTrue(permissionManager.onRequestPermissionResult(code, PermissionManager.CAMERA, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(permissionManager.onRequestPermissionResult(code, PermissionManager.CAMERA, new int[]{PackageManager.PERMISSION_DENIED}));
        assertFalse(permissionManager.onRequestPermissionResult(code, PermissionManager.CAMERA, new int[0]));
    }

    @Test
    public void prefsReadTheirDefaultsUntilWrittenAndAfterClearing() {
        // Clearing first means earlier writes to the same preferences don't skew the defaults read
        // below.
        PrefsUtil prefs = PrefsUtil.with(RuntimeEnvironment.getApplication());
        prefs.clearPrefs();
        // Defaults when unset: 0 for int, "" for string, -1 for float and true for boolean.
        assertEquals(0, prefs.readInt(PrefsUtil.SPEEDOMETER_MAX_SPEED));
        assertEquals("", prefs.readString(PrefsUtil.SPEEDOMETER_UNIT));
        assertEquals(-1f, prefs.readFloat(PrefsUtil.SPEEDOMETER_THEME), 0f);
        assertTrue(prefs.readBoolean(PrefsUtil.SPOTVIEW_IS_FIRST_TIME));

        prefs.write(PrefsUtil.SPEEDOMETER_MAX_SPEED, 220);
        prefs.write(PrefsUtil.SPEEDOMETER_UNIT, "km/h");
        prefs.write(PrefsUtil.SPEEDOMETER_THEME, 1.5f);
        prefs.write(PrefsUtil.SPOTVIEW_IS_FIRST_TIME, false);
        assertEquals(220, prefs.readInt(PrefsUtil.SPEEDOMETER_MAX_SPEED));
        assertEquals("km/h", prefs.readString(PrefsUtil.SPEEDOMETER_UNIT));
        assertEquals(1.5f, prefs.readFloat(PrefsUtil.SPEEDOMETER_THEME), 0f);
        assertFalse(prefs.readBoolean(PrefsUtil.SPOTVIEW_IS_FIRST_TIME));

        // Clearing brings back the defaults rather than the written values.
        prefs.clearPrefs();
        assertEquals(0, prefs.readInt(PrefsUtil.SPEEDOMETER_MAX_SPEED));
        assertTrue(prefs.readBoolean(PrefsUtil.SPOTVIEW_IS_FIRST_TIME));
    }
}
