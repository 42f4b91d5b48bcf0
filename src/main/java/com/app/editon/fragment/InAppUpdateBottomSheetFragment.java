/*
 * Shows a bottom-sheet dialog that offers an app update. setupDialog inflates the data-bound
 * layout and hooks a callback that closes the sheet once it is dragged to hidden. onStart then
 * wires the update button, which closes the sheet and passes the stored AppUpdateInfo to the
 * hosting MainActivity's requestUpdate. onStart relies on setupDialog having already created the
 * binding.
 */
package com.app.editon.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.app.editon.R;
import com.app.editon.activities.MainActivity;
import com.app.editon.databinding.FragmentInAppUpdateBottomSheetBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public class InAppUpdateBottomSheetFragment extends BottomSheetDialogFragment {

    private Context context;
    private AppUpdateInfo appUpdateInfo;
    private FragmentInAppUpdateBottomSheetBinding binding;
    /**
     * Dismissing on STATE_HIDDEN closes the fragment when the user swipes the sheet fully down;
     * every other state and all slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The system uses this one when it recreates the sheet, for instance after a rotation. The
     * update info is not kept, so that copy closes and MainActivity offers the update again.
     */
    public InAppUpdateBottomSheetFragment() {
    }

    /**
     * Leaves appUpdateInfo null, so a tap on the update button hands null to requestUpdate.
     */
    public InAppUpdateBottomSheetFragment(Context context) {
        this.context = context;
    }

    public InAppUpdateBottomSheetFragment(Context context, AppUpdateInfo appUpdateInfo) {
        this.context = context;
        this.appUpdateInfo = appUpdateInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null context means the fragment came from the no-argument constructor, so the button
        // is never wired.
        if (context == null) {
            dismiss();
            return;
        }

        binding.txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, then the host gets the info. The cast requires the
                // context to be a MainActivity instance.
                dismiss();
                ((MainActivity) context).requestUpdate(appUpdateInfo);
            }
        });
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // No parent is passed and attachToRoot is false, because setContentView on the next step
        // attaches the root.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_in_app_update_bottom_sheet, null, false);

        dialog.setContentView(binding.getRoot());
        // After setContentView the root's parent is the sheet container, whose CoordinatorLayout
        // params carry the BottomSheetBehavior the callback is attached to.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) binding.getRoot().getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Loads the typeface from the given asset path through the stored context, so context must be
     * non-null here.
     */
    private void setFont(TextView textView, String fontPath) {
        textView.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), fontPath));
    }
}
