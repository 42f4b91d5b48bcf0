/*
 * Stand-in for the floating navigation menu widget, whose library is not served: a floating button
 * whose open() shows the menu that the layout gives it (app:menu) in a NavigationView, and hands
 * the chosen item to the listener.
 */
package com.andremion.floatingnavigationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public class FloatingNavigationView extends FloatingActionButton {

    private final NavigationView mNavigationView;
    private final PopupWindow mPopup;

    public FloatingNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNavigationView = new NavigationView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{com.google.android.material.R.attr.menu});
        mNavigationView.inflateMenu(a.getResourceId(0, 0));
        a.recycle();
        mPopup = new PopupWindow(mNavigationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public boolean isOpened() {
        return mPopup.isShowing();
    }

    public void open() {
        mPopup.showAsDropDown(this);
    }

    public void close() {
        mPopup.dismiss();
    }

    public void setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        mNavigationView.setNavigationItemSelectedListener(listener);
    }
}
