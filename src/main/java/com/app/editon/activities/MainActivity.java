/*
 * Shows the main screen. It loads the images saved in the app's EditedPhotos folder into a
 * two-column staggered grid, and lets the user pick a gallery image or take a camera photo, then
 * opens EditImageActivity with that file's path. Storage and camera permissions are checked one at
 * a time through PermissionManager, tagged "getEditedImg", "openGallery" or "openCamera", so that
 * onRequestPermissionsResult can resume the action that asked. The camera's output file lives in
 * captureImage and is kept in the saved state, so the result handler still has it after
 * recreation. The screen also switches day/night mode by recreating itself, opens share and store
 * links from a floating menu, and runs a flexible in-app update that is offered on create and
 * installed once downloaded.
 */
package com.app.editon.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.editon.R;
import com.app.editon.adapter.EditedPhotosAdapter;
import com.app.editon.databinding.ActivityMainBinding;
import com.app.editon.fragment.InAppUpdateBottomSheetFragment;
import com.app.editon.pojo.ImageData;
import com.app.editon.utils.CommonUtils;
import com.app.editon.utils.DownloadAsync;
import com.app.editon.utils.FileUtil;
import com.app.editon.utils.Log;
import com.app.editon.utils.PermissionManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements EditedPhotosAdapter.editImages, InstallStateUpdatedListener {

    private static final String TAG = "MainActivity";
    /**
     * Set on the first back press and cleared by a Handler 2000 ms later. Being static, it is
     * shared by every instance of this activity.
     */
    public static boolean doubleBackToExitPressedOnce;
    /**
     * onActivityResult tells gallery, camera and update-flow results apart by these request codes,
     * so the three values must stay distinct.
     */
    private final int PICK_REQUEST = 53;
    private final int CAMERA_REQUEST = 52;
    private final int REQUEST_CODE_FLEXIBLE_UPDATE = 17362;
    private ActivityMainBinding binding;
    private PermissionManager permissionManager;
    /**
     * The same list object is handed to EditedPhotosAdapter. getAllEditedImages clears and refills
     * it in place and then notifies the adapter, so it must not be reassigned.
     */
    private ArrayList<ImageData> editPhotoArrayList = new ArrayList<>();
    private EditedPhotosAdapter editedPhotosAdapter;
    private Context context;
    /**
     * The night-mode toggle calls recreate through this reference.
     */
    private WeakReference<Activity> mActivity;
    /**
     * The file the camera app writes into. It is set in openCameraForCaptureImage, read in
     * onActivityResult and saved in onSaveInstanceState.
     */
    private File captureImage;
    private StaggeredGridLayoutManager editSglm;

    private AppUpdateManager appUpdateManager;
    private Task<AppUpdateInfo> appUpdateInfoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /*Set full screen flag for activity*/
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Together with the layout-fullscreen flag, content draws under a transparent status bar.
        // The top margin set below keeps the main layout clear of a display cutout.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Night mode is applied before super.onCreate so this instance is built with the stored
        // preference. The toggle below stores the new value and recreates, which brings control
        // back here.
        if (CommonUtils.isNightModeEnabled(MainActivity.this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        // The system may recreate this activity while the camera app is open.
        if (savedInstanceState != null) {
            captureImage = (File) savedInstanceState.getSerializable("captureImage");
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main, null);
        // initViews must run before anything below, because it sets context, permissionManager and
        // appUpdateManager, which the next lines use.
        initViews();

        /*set notch layout top margin */
        CommonUtils.setMarginTopAccordingDisplayCutout(context, binding.llMain, CommonUtils.convertDpToPixel(34), getResources().getDimensionPixelOffset(R.dimen._5sdp));

        /** * In app updates **/
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The update sheet is shown only when an update is available and the flexible type is
        // allowed. It receives the AppUpdateInfo, the same kind of value that requestUpdate takes
        // to start the flow.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    InAppUpdateBottomSheetFragment updateBottomSheetFragment = new InAppUpdateBottomSheetFragment(context, appUpdateInfo);
                    updateBottomSheetFragment.show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        // Loads the edited images at once if both storage permissions are held. Otherwise the
        // request is tagged "getEditedImg" and finishes in onRequestPermissionsResult.
        checkStoragePermission();

        binding.llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryForImage();
            }
        });

        binding.llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraForCaptureImage();
            }
        });

        binding.txtSpViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShowGalleryImageActivity.class));
            }
        });

        binding.txtReViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShowEditedImagesActivity.class));
            }
        });

        binding.imgNightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open only closes the menu. Otherwise the stored
                // night-mode flag is flipped and the activity recreated, so onCreate applies the
                // new mode.
                if (binding.floatingNavigationView.isOpened()) {
                    binding.floatingNavigationView.close();
                } else {
                    CommonUtils.setIsToogleEnabled(MainActivity.this, true);
                    if (CommonUtils.isNightModeEnabled(MainActivity.this)) {
                        CommonUtils.setIsNightModeEnabled(MainActivity.this, false);
                        mActivity.get().recreate();
                    } else {
                        CommonUtils.setIsNightModeEnabled(MainActivity.this, true);
                        mActivity.get().recreate();
                    }
                }
            }
        });

        binding.floatingNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.floatingNavigationView.open();
            }
        });

        binding.floatingNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Each item opens a store page, a web page or the share sheet. The menu is then
                // closed and true marks the item as handled.
                switch (item.getItemId()) {
                    case R.id.rateReview:
                        redirectAppTo("https://play.google.com/store/apps/details?id=com.app.editon&showAllReviews=true");
                        break;

                    case R.id.shareApp:
                        shareApp("https://play.google.com/store/apps/details?id=com.app.editon\n" +
                                "👆🏻👆🏻👆🏻👆🏻👆🏻👆🏻👆🏻👆🏻\n" +
                                "🌟This app is based on photos editing.\n\n🌟There are many different Filters, Stickers, Emojis, Features and many more.\n\n" +
                                "🌟 *App Features:-*\n" +
                                "★20+ Filters\n" +
                                "★All Emojis\n" +
                                "★Brush tools So,easily highlight any points in different colors\n" +
                                "★Trending Stickers\n" +
                                "★Share edited images directly any where\n" +
                                "★Attractive & Fully animated UI\n" +
                                "★Day/Night mode\n" +
                                "★In app update\n" +
                                "★Full app notch support\n\n" +
                                "🌟So,please download this app, use it, give ratings & reviews and share it with your friends and family\n" +
                                "👇🏻👇🏻👇🏻👇🏻👇🏻👇🏻👇🏻👇🏻\n" +
                                "https://play.google.com/store/apps/details?id=com.app.editon");
                        break;

                    case R.id.moreApps:
                        redirectAppTo("https://play.google.com/store/apps/developer?id=Sample+Studio+Apps");
                        break;

                    case R.id.privacyPolicy:
                        redirectAppTo("https://sites.google.com/view/editon");
                        break;
                }

                binding.floatingNavigationView.close();
                return true;
            }
        });
    }

    /**
     * Sets up the shared fields and the edited-photos grid. It must run before onCreate uses
     * context, permissionManager or appUpdateManager.
     */
    private void initViews() {

        context = MainActivity.this;
        permissionManager = new PermissionManager(context);
        mActivity = new WeakReference<Activity>(this);

        appUpdateManager = AppUpdateManagerFactory.create(context);
        // Registering this activity as InstallStateUpdatedListener routes download progress to
        // onStateUpdate. It is unregistered in onDestroy and again when the user taps install.
        appUpdateManager.registerListener(this);

        editSglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // This gap strategy lets the grid move items between its two columns to close gaps left by
        // images of different heights.
        editSglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        binding.rvEditedPhotos.setLayoutManager(editSglm);
        editedPhotosAdapter = new EditedPhotosAdapter(context, editPhotoArrayList, MainActivity.this);
        binding.rvEditedPhotos.setAdapter(editedPhotosAdapter);
        // The list is still empty here; getAllEditedImages fills it once storage permission is
        // held.
        editedPhotosAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a chooser for any image once write and then read storage permission are held. When a
     * check fails, the request is tagged "openGallery" and onRequestPermissionsResult calls this
     * method again after a grant, so the next check runs.
     */
    private void openGalleryForImage() {
        if (permissionManager.checkAndRequestPermissions(PermissionManager.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE, "openGallery")) {
            if (permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "openGallery")) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked content URI comes back to onActivityResult under PICK_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_REQUEST);
            }
        }
    }

    /**
     * Needs write storage, read storage and camera permission, in that order. Each missing one
     * stops the method here, and the grant handler re-enters it so the remaining checks run.
     */
    private void openCameraForCaptureImage() {
        if (permissionManager.checkAndRequestPermissions(PermissionManager.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE, "openCamera")) {
            if (permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "openCamera")) {
                if (permissionManager.checkAndRequestPermissions(PermissionManager.CAMERA, PermissionManager.CAMERA_SERVICE_CODE, "openCamera")) {
                    Calendar ca = Calendar.getInstance();
                    Uri pictureUri;

                    File mediaDir = new File(getExternalFilesDir(null) + File.separator + "Temp");
                    if (!mediaDir.exists()) {
                        mediaDir.mkdirs();
                    }
                    // The name uses the current time in milliseconds, giving names such as
                    // Img_<millis>.jpg under the Temp folder of the app's external files dir.
                    captureImage = new File(mediaDir, "Img_" + ca.getTimeInMillis() + ".jpg");

                    // A file with the same name is deleted and recreated, so the camera writes
                    // into an empty file.
                    if (!captureImage.exists()) {
                        try {
                            captureImage.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        captureImage.delete();
                        try {
                            captureImage.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // From API 23 a content URI from the FileProvider is used, and its authority
                    // string must match the one the provider is declared with. Below 23 a plain
                    // file URI is passed.
                    if (Build.VERSION.SDK_INT >= 23) {
                        pictureUri = FileProvider.getUriForFile(MainActivity.this, "com.app.editon.provider", captureImage);
                    } else {
                        pictureUri = Uri.fromFile(captureImage);
                    }
                    grantUriPermission(getPackageName(), pictureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The write grant lets the camera app save through the content URI into
                    // captureImage.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    // Because EXTRA_OUTPUT is set, the photo goes to captureImage rather than back
                    // in the result Intent. onActivityResult therefore opens the editor with that
                    // file's path.
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        }
    }

    /**
     * Hands the text to the system share sheet as plain text.
     */
    private void shareApp(String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(shareIntent);
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it.
     */
    private void redirectAppTo(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)));
    }

    /**
     * * In app updates **
     **/
    public void requestUpdate(AppUpdateInfo inAppUpdate) {
        // Starts the flexible update flow for info obtained from getAppUpdateInfo. Its result
        // returns to onActivityResult under REQUEST_CODE_FLEXIBLE_UPDATE. A failed intent is only
        // logged.
        try {
            appUpdateManager.startUpdateFlowForResult(inAppUpdate, AppUpdateType.FLEXIBLE, MainActivity.this, REQUEST_CODE_FLEXIBLE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "requestUpdate :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Routes a grant first by request code, then by the tag PermissionManager kept from the last
     * check, back to the action that asked. Each action re-runs its own checks, so granting write
     * storage while read storage is missing leads to a second request rather than running the
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For write storage, a grant resumes the tagged action. On denial, only the "getEditedImg"
        // tag asks again, through checkStoragePermission; a denied gallery or camera request just
        // stops.
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.WRITE_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    getAllEditedImages();
                }
                if (permissionManager.currentCodePos().equals("openGallery")) {
                    openGalleryForImage();
                }
                if (permissionManager.currentCodePos().equals("openCamera")) {
                    // The camera path first checks camera permission here under the tag "Camera".
                    // If it is already held, openCameraForCaptureImage re-runs its three checks
                    // and opens the camera. If not, the camera grant branch below finishes the
                    // job.
                    if (permissionManager.checkAndRequestPermissions(PermissionManager.CAMERA, PermissionManager.CAMERA_SERVICE_CODE, "Camera")) {
                        openCameraForCaptureImage();
                    }

                }
            } else {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    checkStoragePermission();
                }
            }
        } else if (requestCode == PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE) {
            // Same routing as the write-storage branch, this time for the read permission.
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.READ_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    getAllEditedImages();
                }
                if (permissionManager.currentCodePos().equals("openGallery")) {
                    openGalleryForImage();
                }
                if (permissionManager.currentCodePos().equals("openCamera")) {
                    if (permissionManager.checkAndRequestPermissions(PermissionManager.CAMERA, PermissionManager.CAMERA_SERVICE_CODE, "Camera")) {
                        openCameraForCaptureImage();
                    }
                }
            } else {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    checkStoragePermission();
                }
            }
        } else if (requestCode == PermissionManager.CAMERA_SERVICE_CODE) {
            // Camera grants go straight to openCameraForCaptureImage without looking at the tag,
            // since in this class only the camera path asks for this permission.
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.CAMERA, grantResults)) {
                openCameraForCaptureImage();
            }
        }
    }

    /**
     * Loads the edited images once write and read storage are both held. Any request it triggers
     * is tagged "getEditedImg" so the grant handler can finish the load.
     */
    private void checkStoragePermission() {
        if (permissionManager.checkAndRequestPermissions(PermissionManager.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE, "getEditedImg")) {
            if (permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "getEditedImg")) {
                getAllEditedImages();
            }
        }

    }

    /**
     * Rebuilds the list from files directly inside EditedPhotos under the app's external files
     * dir, skipping subfolders. The name kept is the text before the first dot, so "photo.v2.jpg"
     * gives "photo". The list is reversed after reading; listFiles itself promises no order.
     */
    private void getAllEditedImages() {
        File mediaDir = new File(getExternalFilesDir(null) + File.separator + "EditedPhotos");
        if (mediaDir.exists()) {
            editPhotoArrayList.clear();

            File[] files = mediaDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    String fileNameWithOutExt = file.getName().split("\\.")[0];
                    editPhotoArrayList.add(new ImageData(fileNameWithOutExt, file.getAbsolutePath()));
                }
            }

            Collections.reverse(editPhotoArrayList);
            // An empty folder, like a missing one below, hides the grid and shows the no-record
            // layout instead.
            if (editPhotoArrayList.size() == 0) {
                binding.rvEditedPhotos.setVisibility(View.GONE);
                binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
            } else {
                binding.rvEditedPhotos.setVisibility(View.VISIBLE);
                binding.layoutNoRecordFond.setVisibility(View.GONE);
            }
            // The list was refilled in place, so the adapter must be told its data changed.
            editedPhotosAdapter.notifyDataSetChanged();

        } else {
            binding.rvEditedPhotos.setVisibility(View.GONE);
            binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only RESULT_OK results from the camera or gallery open the editor. The update-flow result is
     * only logged, whatever its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*Result of selecting or capturing image from gallery or camera*/
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_REQUEST) {
                // captureImage comes either from the field or from the bundle restored in onCreate
                // if the activity was recreated while the camera was open.
                Log.e(TAG, "Path :: " + captureImage.getAbsolutePath());
                startActivity(new Intent(context, EditImageActivity.class)
                        .putExtra("imagePath", captureImage.getAbsolutePath()));

            } else if (requestCode == PICK_REQUEST) {
                try {
                    // FileUtil.getPath resolves the picked content URI to a path and passes it to
                    // this listener, which opens the editor and returns null. Any exception is
                    // logged and no editor opens.
                    FileUtil.getPath(context, data.getData(), new DownloadAsync.OnDownloadListener() {
                        @Override
                        public String onResult(String path) {
                            Log.e(TAG, "Path :: " + path);

                            startActivity(new Intent(context, EditImageActivity.class)
                                    .putExtra("imagePath", path));
                            return null;
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }

        /** * In app updates ** */
        if (requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.e(TAG, "onActivityResult :: UPDATE_ACCEPTED");
                    break;

                case RESULT_CANCELED:
                    Log.e(TAG, "onActivityResult :: UPDATE_CANCELED");
                    break;

                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    Log.e(TAG, "onActivityResult :: UPDATE_FAILED");
                    break;
            }
        }
    }

    /**
     * The first press closes the menu if it is open. Otherwise it sets the flag and shows a
     * snackbar with an Exit action, and a second press within 2000 ms ends the whole task through
     * finishAffinity.
     */
    @Override
    public void onBackPressed() {
        /*Exit app on press back button*/
        if (binding.floatingNavigationView.isOpened()) {
            binding.floatingNavigationView.close();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finishAffinity();
                return;
            }
            this.doubleBackToExitPressedOnce = true;

            CommonUtils.showSnackbar(context, binding.llMain, context.getResources().getColor(R.color.dark_red), Color.WHITE, getResources().getString(R.string.exit_app_mess), "Exit", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });

            // Clearing the flag after 2000 ms means a later press counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Refreshes the edited-images list each time the screen comes back, but only if read storage
     * is already allowed.
     */
    @Override
    protected void onResume() {
        if (permissionManager.isPermissionAllowed(PermissionManager.READ_EXTERNAL_STORAGE)) {
            getAllEditedImages();
        }

        /** * In app updates ** */
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    notifyUser();
                }
            }
        });

        super.onResume();
    }

    /**
     * Saves the camera output file so onCreate can restore it if the system recreates the activity
     * while the camera app is open.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureImage", captureImage);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes the install listener registered in initViews before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        /** * In app updates ** */
        appUpdateManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * * In app updates **
     **/
    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        // Called with install-state changes while the listener is registered. Only the DOWNLOADED
        // state acts, by prompting the user to install.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser();
        }
    }

    /**
     * Shows a snackbar that stays until acted on, with an install action. completeUpdate installs
     * the downloaded update and restarts the app, and removing the listener stops further prompts.
     */
    private void notifyUser() {
        CommonUtils.showSnackbar(context, binding.llMain, context.getResources().getColor(R.color.snackbar_action_text_green), Snackbar.LENGTH_INDEFINITE, getResources().getString(R.string.sb_update_app_mess), getResources().getString(R.string.install), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
                appUpdateManager.unregisterListener(MainActivity.this);
            }
        });
    }

    /**
     * Adapter callback. A true value hides the grid and shows the no-record layout; false does
     * nothing, so only getAllEditedImages shows the grid again.
     */
    @Override
    public void emptyArrayList(boolean isEmpty) {
        if (isEmpty) {
            binding.rvEditedPhotos.setVisibility(View.GONE);
            binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
        }
    }
}
