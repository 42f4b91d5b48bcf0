/*
 * Gives the gallery screen its views as final fields, each looked up once by id under the root
 * passed to bind. These are the header, close control, banner ad, gallery grid and its empty-state
 * layout.
 */
package com.app.editon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;

import androidx.databinding.ViewDataBinding;

import com.app.editon.R;

/**
 * Binding for layout/activity_show_gallery_image.xml, written by hand in place of the data-binding compiler's.
 */
public class ActivityShowGalleryImageBinding extends ViewDataBinding {

    public final LinearLayout llMain;
    public final ImageView imgClose;
    public final AdView adView;
    public final RecyclerView rvGalleryImg;
    public final LinearLayoutCompat layoutNoRecordFond;

    /**
     * Private, so instances come only from bind. A missing id leaves its final field null.
     */
    private ActivityShowGalleryImageBinding(View root) {
        super(root);
        llMain = root.findViewById(R.id.llMain);
        imgClose = root.findViewById(R.id.imgClose);
        adView = root.findViewById(R.id.adView);
        rvGalleryImg = root.findViewById(R.id.rvGalleryImg);
        layoutNoRecordFond = root.findViewById(R.id.layoutNoRecordFond);
    }

    public static ActivityShowGalleryImageBinding bind(View root) {
        return new ActivityShowGalleryImageBinding(root);
    }
}
