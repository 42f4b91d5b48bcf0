/*
 * Shows every image path from the device's MediaStore image table, newest taken first, in a
 * two-column staggered grid, with a placeholder layout when the query yields no rows. onCreate
 * binds the layout and sets up the grid and adapter in initViews. checkStoragePermission then runs
 * the query only when both the write and the read checks of PermissionManager return true.
 * onRequestPermissionsResult loads the images directly after a grant tagged "getGalleryImg" and
 * repeats the check chain after a denial.
 */
package com.app.editon.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.editon.R;
import com.app.editon.adapter.GalleryPhotosAdapter;
import com.app.editon.databinding.ActivityShowGalleryImageBinding;
import com.app.editon.utils.CommonUtils;
import com.app.editon.utils.PermissionManager;

import java.util.ArrayList;

public class ShowGalleryImageActivity extends AppCompatActivity {
    private Context context;
    private PermissionManager permissionManager;
    private StaggeredGridLayoutManager gallerySglm;
    /**
     * getAllShownImagesPath clears and refills this same list object, then notifies the adapter
     * that initViews built with it.
     */
    private ArrayList<String> galleryPhotoArrayList = new ArrayList<>();
    private GalleryPhotosAdapter galleryPhotosAdapter;
    private ActivityShowGalleryImageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Night mode is set before super.onCreate so the stored choice is in place before the
        // layout is inflated.
        if (CommonUtils.isNightModeEnabled(ShowGalleryImageActivity.this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_gallery_image, null);
        // initViews sets context and permissionManager, which the next two calls use, so it must
        // stay after the binding is created and before them.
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
        context = ShowGalleryImageActivity.this;
        permissionManager = new PermissionManager(context);
        CommonUtils.loadBannerAds(binding.adView);
        // Two vertical columns.
        gallerySglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gallerySglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        binding.rvGalleryImg.setLayoutManager(gallerySglm);
        galleryPhotosAdapter = new GalleryPhotosAdapter(context, galleryPhotoArrayList);
        binding.rvGalleryImg.setAdapter(galleryPhotosAdapter);
        galleryPhotosAdapter.notifyDataSetChanged();
    }

    private void getAllShownImagesPath() {
        // Clearing first means a later call, after another permission grant, replaces the list
        // instead of appending duplicate paths.
        galleryPhotoArrayList.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Each row adds its DATA path, and the cursor is closed once the loop ends.
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            galleryPhotoArrayList.add(absolutePathOfImage);
        }
        cursor.close();
        // A query with zero rows swaps the grid for the placeholder.
        if (galleryPhotoArrayList.size() == 0) {
            binding.rvGalleryImg.setVisibility(View.GONE);
            binding.layoutNoRecordFond.setVisibility(View.VISIBLE);
        } else {
            binding.rvGalleryImg.setVisibility(View.VISIBLE);
            binding.layoutNoRecordFond.setVisibility(View.GONE);
        }
        galleryPhotosAdapter.notifyDataSetChanged();
    }

    private void checkStoragePermission() {
        // Write is checked first, then read, each tagged "getGalleryImg" so the result callback
        // can match the request.
        if (permissionManager.checkAndRequestPermissions(PermissionManager.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE, "getGalleryImg")) {
            if (permissionManager.checkAndRequestPermissions(PermissionManager.READ_EXTERNAL_STORAGE, PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE, "getGalleryImg")) {
                getAllShownImagesPath();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            // A granted result here loads the images straight away, without running the other
            // permission check.
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.WRITE_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getGalleryImg")) {
                    getAllShownImagesPath();
                }
            } else {
                // A denial restarts the chain from the write check.
                checkStoragePermission();
            }
        } else if (requestCode == PermissionManager.READ_EXTERNAL_STORAGE_SERVICE_CODE) {
            if (permissionManager.onRequestPermissionResult(requestCode, PermissionManager.READ_EXTERNAL_STORAGE, grantResults)) {
                if (permissionManager.currentCodePos().equals("getGalleryImg")) {
                    getAllShownImagesPath();
                }
            } else {
                checkStoragePermission();
            }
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
