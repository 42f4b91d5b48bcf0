/*
 * Gives EditImageActivity its screen's views as final fields, each looked up once by id under the
 * root passed to bind. The fields are header margin target, close control, sticker and save
 * controls, and the photo view.
 */
package com.app.editon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.editon.R;

/**
 * Binding for layout/activity_edit_image.xml, written by hand in place of the data-binding compiler's.
 */
public class ActivityEditImageBinding extends ViewDataBinding {

    public final LinearLayout llMain;
    public final ImageView imgClose;
    public final TextView txtSticker;
    public final TextView txtSave;
    public final ImageView imgPhoto;

    /**
     * Private, so bind is the only way to build one. findViewById returns null for an id the
     * layout lacks.
     */
    private ActivityEditImageBinding(View root) {
        super(root);
        llMain = root.findViewById(R.id.llMain);
        imgClose = root.findViewById(R.id.imgClose);
        txtSticker = root.findViewById(R.id.txtSticker);
        txtSave = root.findViewById(R.id.txtSave);
        imgPhoto = root.findViewById(R.id.imgPhoto);
    }

    public static ActivityEditImageBinding bind(View root) {
        return new ActivityEditImageBinding(root);
    }
}
