/*
 * Gives the home screen its views as final fields, each looked up once by id under the root passed
 * to bind. These are the gallery and camera entries, two view-all links, the night-mode toggle,
 * the floating navigation view, the edited-photos list and the layout shown when there is nothing
 * to list.
 */
package com.app.editon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.andremion.floatingnavigationview.FloatingNavigationView;

import androidx.databinding.ViewDataBinding;

import com.app.editon.R;

/**
 * Binding for layout/activity_main.xml, written by hand in place of the data-binding compiler's.
 */
public class ActivityMainBinding extends ViewDataBinding {

    public final LinearLayout llMain;
    public final TextView llGallery;
    public final TextView llCamera;
    public final TextView txtSpViewAll;
    public final TextView txtReViewAll;
    public final ImageView imgNightMode;
    public final FloatingNavigationView floatingNavigationView;
    public final RecyclerView rvEditedPhotos;
    public final LinearLayoutCompat layoutNoRecordFond;

    /**
     * Private, so instances come only from bind. Any id missing from the layout leaves its field
     * null, and that field can never be set later because it is final.
     */
    private ActivityMainBinding(View root) {
        super(root);
        llMain = root.findViewById(R.id.llMain);
        llGallery = root.findViewById(R.id.llGallery);
        llCamera = root.findViewById(R.id.llCamera);
        txtSpViewAll = root.findViewById(R.id.txtSpViewAll);
        txtReViewAll = root.findViewById(R.id.txtReViewAll);
        imgNightMode = root.findViewById(R.id.imgNightMode);
        floatingNavigationView = root.findViewById(R.id.floatingNavigationView);
        rvEditedPhotos = root.findViewById(R.id.rvEditedPhotos);
        layoutNoRecordFond = root.findViewById(R.id.layoutNoRecordFond);
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
