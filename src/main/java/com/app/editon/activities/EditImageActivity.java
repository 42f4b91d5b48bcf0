/*
 * Opens the image at a file path as an editable bitmap, lets the user draw stickers onto it and
 * writes the result out as a JPEG. onCreate decodes the path and keeps a mutable copy in photo.
 * The on-screen ImageView and the sticker callback share that copy. StickerBSFragment calls
 * onStickerClick, which paints straight into the bitmap, and the save control compresses the same
 * bitmap to disk. When the path does not decode, the activity finishes before any control is
 * wired, so photo is set whenever a click handler can run.
 */
package com.app.editon.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import com.app.editon.R;
import com.app.editon.databinding.ActivityEditImageBinding;
import com.app.editon.fragment.StickerBSFragment;
import com.app.editon.utils.CommonUtils;
import com.app.editon.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor: shows the image at the "imagePath" extra, puts stickers chosen in StickerBSFragment onto
 * it and saves the result into the app's "EditedPhotos" folder, where the home list finds it.
 */
public class EditImageActivity extends AppCompatActivity implements StickerBSFragment.StickerListener {

    private static final String TAG = "EditImageActivity";
    private ActivityEditImageBinding binding;
    private StickerBSFragment stickerBSFragment;
    /**
     * The one edited image. imgPhoto shows this exact bitmap, so painting into it and invalidating
     * the view is enough to show a new sticker.
     */
    private Bitmap photo;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(1024);
        // A colour int of 0 has zero alpha, so the status bar is transparent over the laid-out
        // content.
        getWindow().setStatusBarColor(0);
        // Set before super.onCreate, so the saved choice is already in force when the delegate
        // sets up this activity.
        if (CommonUtils.isNightModeEnabled(EditImageActivity.this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_image, null);
        // Uses 34 dp when a display cutout is present and the _5sdp dimension otherwise, so the
        // header clears the cutout.
        CommonUtils.setMarginTopAccordingDisplayCutout(this, binding.llMain, CommonUtils.convertDpToPixel(34), getResources().getDimensionPixelOffset(R.dimen._5sdp));

        String imagePath = getIntent().getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile gives null for a missing file or for data that is not an image.
        if (bitmap == null) {
            Log.e(TAG, "Not an image :: " + imagePath);
            // The return matters: without it, the code below would copy a null bitmap.
            finish();
            return;
        }
        // A mutable copy, so that stickers can be drawn onto it.
        photo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        binding.imgPhoto.setImageBitmap(photo);

        // One sheet instance is kept and shown again on each tap, always reporting to this
        // activity.
        stickerBSFragment = new StickerBSFragment();
        stickerBSFragment.setStickerListener(this);

        binding.txtSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerBSFragment.show(getSupportFragmentManager(), "sticker");
            }
        });

        binding.txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Draws the sticker in the middle of the photo, a third of the photo's width wide.
     */
    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Worked example: a 90 px square photo and a 30 px square sticker give width 30, height
        // 30*30/30 = 30, and left = top = (90-30)/2 = 30. The sticker covers 30 to 60 on both
        // axes. Height keeps the sticker's aspect ratio, and integer division rounds down.
        int width = photo.getWidth() / 3;
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        int left = (photo.getWidth() - width) / 2;
        int top = (photo.getHeight() - height) / 2;
        new Canvas(photo).drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
        // The ImageView does not know its bitmap changed, so it is told to redraw.
        binding.imgPhoto.invalidate();
    }

    private void saveImage() {
        // The folder is app-specific external storage, the same place the edited-photos list reads
        // from.
        File mediaDir = new File(getExternalFilesDir(null) + File.separator + "EditedPhotos");
        mediaDir.mkdirs();
        // The millisecond time gives each save its own name, with a single dot before the
        // extension.
        File file = new File(mediaDir, "Edited_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // finish follows compress inside the try, so on an IOException the editor stays open
            // and the error is only logged.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            finish();
        } catch (IOException e) {
            Log.e(TAG, "saveImage :: " + e.getMessage());
        }
    }
}
