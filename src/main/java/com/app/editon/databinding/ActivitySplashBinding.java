/*
 * Gives the splash screen its icon and its two text views as final fields, looked up once by id
 * under the root passed to bind.
 */
package com.app.editon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.editon.R;

/**
 * Binding for layout/activity_splash.xml, written by hand in place of the data-binding compiler's.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    public final ImageView imgAppIcon;
    public final TextView txtEdit;
    public final TextView txtOn;

    /**
     * Private, so bind is the only way in.
     */
    private ActivitySplashBinding(View root) {
        super(root);
        imgAppIcon = root.findViewById(R.id.imgAppIcon);
        txtEdit = root.findViewById(R.id.txtEdit);
        txtOn = root.findViewById(R.id.txtOn);
    }

    public static ActivitySplashBinding bind(View root) {
        return new ActivitySplashBinding(root);
    }
}
