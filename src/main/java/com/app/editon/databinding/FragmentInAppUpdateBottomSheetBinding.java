/*
 * Gives the in-app update sheet its single update control as a final field, looked up once by id
 * under the root passed to bind.
 */
package com.app.editon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.editon.R;

/**
 * Binding for layout/fragment_in_app_update_bottom_sheet.xml, written by hand in place of the data-binding compiler's.
 */
public class FragmentInAppUpdateBottomSheetBinding extends ViewDataBinding {

    public final TextView txtUpdate;

    private FragmentInAppUpdateBottomSheetBinding(View root) {
        super(root);
        txtUpdate = root.findViewById(R.id.txtUpdate);
    }

    public static FragmentInAppUpdateBottomSheetBinding bind(View root) {
        return new FragmentInAppUpdateBottomSheetBinding(root);
    }
}
