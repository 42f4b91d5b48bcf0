package com.app.editon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for one permission at a time. The tag of the last request is kept, so the
 * activity's onRequestPermissionsResult knows which flow to resume.
 */
public class PermissionManager {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final int WRITE_EXTERNAL_STORAGE_SERVICE_CODE = 101;
    public static final int READ_EXTERNAL_STORAGE_SERVICE_CODE = 102;
    public static final int CAMERA_SERVICE_CODE = 103;

    private final Context context;
    private String codePos = "";

    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the permission is granted; otherwise keeps the tag, asks the activity for
     * the permission under the request code and returns false.
     */
    public boolean checkAndRequestPermissions(String permission, int requestCode, String tag) {
        if (isPermissionAllowed(permission)) {
            return true;
        }
        codePos = tag;
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        return false;
    }

    public boolean onRequestPermissionResult(int requestCode, String permission, int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public String currentCodePos() {
        return codePos;
    }

    public boolean isPermissionAllowed(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
