/*
 * Lists the images in the app's "EditedPhotos" folder under its external files directory in a
 * two-column staggered grid, and shows a placeholder layout when there are none. onCreate binds
 * the layout, builds the grid and adapter in initViews, then runs checkStoragePermission. That
 * method reads the folder only after both the write and the read checks of PermissionManager
 * return true, and onRequestPermissionsResult re-enters it after each result. The adapter reports
 * back through emptyArrayList, and the banner ad view is resumed, paused and destroyed with the
 * activity.
 */
package com.app.editon.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.editon.R;
import com.app.editon.adapter.EditedPhotosAdapter;
import com.app.editon.databinding.ActivityShowEditedImagesBinding;
import com.app.editon.pojo.ImageData;
import com.app.editon.utils.CommonUtils;
import com.app.editon.utils.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ShowEditedImagesActivity extends AppCompatActivity implements EditedPhotosAdapter.editImages {
    private Context context;
    private PermissionManager permissionManager;
    private StaggeredGridLayoutManager editSglm;
    /**
     * getAllEditedImages clears and refills this same list object and then calls
     * notifyDataSetChanged on the adapter that initViews built with it.
     */
    private ArrayList<ImageData> editPhotoArrayList = new ArrayList<>();
    private EditedPhotosAdapter editedPhotosAdapter;
    private ActivityShowEditedImagesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The stored night-mode choice is applied before super.onCreate, so it is in place before
        // the layout below is inflated.
        if (CommonUtils.isNightModeEnabled(ShowEditedImagesActivity.this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_edited_images, null);
        // initViews needs binding from the line above, and it sets context and permissionManager,
        // which the cutout margin call and checkStoragePermission use next, so this order must
        // hold.
        initViews();
        CommonUtils.setMarginTopAccordingDisplayCutout(context, binding.llMain, CommonUtils.convertDpToPixel(34), getResources().getDimensionPixelOffset(R.dimen._5sdp));
        checkStoragePermission();
        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        context = ShowEditedImagesActivity.this;
        permissionManager = new PermissionManager(context);
        CommonUtils.loadBannerAds(binding.adView);
        // Two vertical columns.
        editSglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        editSglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        binding.rvRecentlyEdited.setLayoutManager(editSglm);
        editedPhotosAdapter = new EditedPhotosAdapter(context, editPhotoArrayList, this);
        binding.rvRecentlyEdited.setAdapter(editedPhotosAdapter);
        // The list is still empty here; items arrive only from getAllEditedImages.
        editedPhotosAdapter.notifyDataSetChanged();
    }

    private void checkStoragePermission() {
        // Write is checked before read, and each call carries the tag "getEditedImg" so the result
        // callback can match the flow. The folder is read only when both calls return true.
        if (permissionManager.checkAndRequestPermissions(PermissionManager.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE, "getEditedImg")) {
            if (permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "getEditedImg")) {
                getAllEditedImages();
            }
        }
    }

    private void getAllEditedImages() {
        File editedImgFile = new File(getExternalFilesDir(null) + File.separator + "EditedPhotos");
        if (editedImgFile.exists()) {
            editPhotoArrayList.clear();
            for (File f : editedImgFile.listFiles()) {
                if (f.isFile()) {
                    String strFileName = f.getName();
                    // Keeps the text before the first dot as the display name, e.g.
                    // "photo.edit.jpg" gives "photo"; a name without a dot is kept whole.
                    strFileName = strFileName.split("\\.")[0];
                    editPhotoArrayList.add(new ImageData(strFileName, f.getAbsolutePath()));
                }
            }
            // Reverses whatever order listFiles returned, since File.listFiles promises no
            // particular order.
            Collections.reverse(editPhotoArrayList);
            // A folder that exists but holds no files also gets the placeholder.
            if (editPhotoArrayList.size() == 0) {
                binding.rvRecentlyEdited.setVisibility(View.GONE);
                binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
            } else {
                binding.rvRecentlyEdited.setVisibility(View.VISIBLE);
                binding.layoutNoRecordFond.setVisibility(View.GONE);
            }
            editedPhotosAdapter.notifyDataSetChanged();
        } else {
            // When the folder does not exist, only the visibility changes; the list and adapter
            // are left as they were.
            binding.rvRecentlyEdited.setVisibility(View.GONE);
            binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted write result tagged "getEditedImg" runs checkStoragePermission again so it
        // moves on to the read check. A denial restarts the chain from the write check.
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.WRITE_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    checkStoragePermission();
                }
            } else {
                checkStoragePermission();
            }
        } else if (requestCode == PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE) {
            // Once read is granted, the re-check passes both steps and loads the folder.
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.READ_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getEditedImg")) {
                    checkStoragePermission();
                }
            } else {
                checkStoragePermission();
            }
        }
    }

    @Override
    public void emptyArrayList(boolean arrayListEmptyFlag) {
        // Called by the adapter. A false flag leaves the current visibility unchanged, so the grid
        // is never shown again from here.
        if (arrayListEmptyFlag) {
            binding.rvRecentlyEdited.setVisibility(View.GONE);
            binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // The ad view is resumed before super.onResume, matching the pause and destroy calls
        // below.
        if (binding.adView != null)
            binding.adView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (binding.adView != null)
            binding.adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (binding.adView != null)
            binding.adView.destroy();
        super.onDestroy();
    }
}
