/*
 * Shows a bottom sheet with a three-column grid of stickers and hands the one the user picks back
 * as a Bitmap. Offline, it lists the files in the app's external "Stickers" folder. Online, it
 * reads the "Stickers" node of Firebase Realtime Database once. The fragment's list is the same
 * object the adapter reads, so filling it and then calling notifyDataSetChanged redraws the grid.
 * In a row, a tap on a sticker with no saved file writes the displayed image into that folder; a
 * tap on a saved one decodes the file, passes it to the listener and dismisses the sheet.
 */
package com.app.editon.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.editon.R;
import com.app.editon.pojo.StickerData;
import com.app.editon.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class StickerBSFragment extends BottomSheetDialogFragment {

    /**
     * Receives the chosen bitmap; when it is null, a tap on a saved sticker only dismisses the
     * sheet.
     */
    private StickerListener mStickerListener;
    /**
     * This list is passed to the adapter by reference, so every clear or add here changes what the
     * grid shows once it is notified.
     */
    private ArrayList<StickerData> arrayList = new ArrayList<>();

    public void setStickerListener(StickerListener mStickerListener) {
        this.mStickerListener = mStickerListener;
    }

    /**
     * Dragging the sheet fully down reaches STATE_HIDDEN; dismissing there removes the dialog as
     * well, rather than leaving it open with nothing visible.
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
     * Builds the dialog's content here rather than in onCreateView, then starts loading the
     * sticker list for the chosen source.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The content view's parent is the bottom sheet container that the dialog creates, and its
        // CoordinatorLayout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);

        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        LinearLayoutCompat layoutNoRecord = contentView.findViewById(R.id.layoutNoRecordFond);
        LottieAnimationView lavLoading = contentView.findViewById(R.id.lavLoading);

        // Three stickers per row.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        StickerAdapter stickerAdapter = new StickerAdapter(getContext(), arrayList);
        rvEmoji.setAdapter(stickerAdapter);
        // The adapter is attached before any data arrives, so the loaders below only have to fill
        // the list and notify.
        stickerAdapter.notifyDataSetChanged();

        // Without a network, only stickers already saved to the folder can be shown.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            arrayList.clear();

            // Offline: list the stickers saved earlier on the device
            File stickerDir = new File(getContext().getExternalFilesDir(null) + File.separator + "Stickers");
            if (stickerDir.exists()) {
                for (File file : stickerDir.listFiles()) {
                    if (file.isFile()) {
                        // The name is the text before the first dot, so "heart.png" gives "heart"
                        // and "a.b.png" gives "a". The adapter then looks for name + ".png", finds
                        // "heart.png" and loads it from disk.
                        arrayList.add(new StickerData(file.getName().split("\\.")[0], file.getAbsolutePath()));
                    }
                }
                stickerAdapter.notifyDataSetChanged();
            }

            // The empty-state layout is toggled here and, online, when the read fails.
            if (arrayList.size() > 0) {
                layoutNoRecord.setVisibility(View.GONE);
                rvEmoji.setVisibility(View.VISIBLE);
            } else {
                rvEmoji.setVisibility(View.GONE);
                layoutNoRecord.setVisibility(View.VISIBLE);
            }
        } else {
            arrayList.clear();
            stickerAdapter.notifyDataSetChanged();
            lavLoading.setVisibility(View.VISIBLE);

            // A single-value listener fires once with the node's current contents and is then
            // removed, so later database changes do not refresh the grid.
            FirebaseDatabase.getInstance().getReference().child("Stickers").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // The list is cleared again inside the callback so that it holds only this
                        // snapshot's children, in snapshot order.
                        arrayList.clear();
                        for (DataSnapshot stickerSnapshot : snapshot.getChildren()) {
                            // Each child is mapped onto a StickerData by Firebase's bean mapping.
                            arrayList.add(stickerSnapshot.getValue(StickerData.class));
                        }
                        lavLoading.setVisibility(View.GONE);
                        stickerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    lavLoading.setVisibility(View.GONE);
                    rvEmoji.setVisibility(View.GONE);
                    layoutNoRecord.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Drops the first two characters and parses the rest as a hexadecimal code point. For example,
     * "U+1F600" gives "1F600", which is 128512. If the parse fails, it returns the empty string.
     */
    private String convertEmoji(String code) {
        String emoji = "";
        try {
            int convertedEmoji = Integer.parseInt(code.substring(2), 16);
            emoji = getEmojiByUnicode(convertedEmoji);
        } catch (NumberFormatException e) {
        }

        return emoji;
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that, so the string can be two chars long.
     */
    private String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        private ArrayList<StickerData> arrayList;
        private Context context;

        public StickerAdapter(Context context, ArrayList<StickerData> arrayList) {
            this.arrayList = arrayList;
            this.context = context;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgSticker, ivPlaceHolder;
            ShimmerFrameLayout shimmerView;
            FrameLayout flDownload;

            ViewHolder(View itemView) {
                super(itemView);

                imgSticker = itemView.findViewById(R.id.imgSticker);
                ivPlaceHolder = itemView.findViewById(R.id.ivPlaceHolder);
                flDownload = itemView.findViewById(R.id.flDownload);
                shimmerView = itemView.findViewById(R.id.shimmerView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The folder is created here so that a later tap can write into it.
            File fileDir = new File(context.getExternalFilesDir(null) + File.separator + "Stickers");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // A file named after the sticker is the only record that it was saved; its existence
            // decides both how the row is shown and what a tap does.
            File stickerFile = new File(fileDir, arrayList.get(position).getStickerName() + ".png");
            // Saved stickers are loaded from disk with Glide, and the loading and download
            // overlays are hidden.
            if (stickerFile.exists()) {
                holder.flDownload.setVisibility(View.GONE);
                holder.ivPlaceHolder.setVisibility(View.GONE);
                holder.shimmerView.setVisibility(View.GONE);
                // A recycled row may have hidden the image after a failed load.
                holder.imgSticker.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(stickerFile.getAbsolutePath())
                        .into(holder.imgSticker);
            } else {
                // Unsaved stickers show the placeholder and shimmer while Picasso fetches the
                // remote path.
                holder.flDownload.setVisibility(View.GONE);
                holder.ivPlaceHolder.setVisibility(View.VISIBLE);
                holder.shimmerView.setVisibility(View.VISIBLE);

                Picasso.get()
                        .load(arrayList.get(position).getStickerPath())
                        .into(holder.imgSticker, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.ivPlaceHolder.setVisibility(View.GONE);
                                holder.shimmerView.setVisibility(View.GONE);
                                holder.imgSticker.setVisibility(View.VISIBLE);
                                // Once the image is shown, the download overlay marks it as not
                                // yet saved.
                                holder.flDownload.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();

                                // On failure the placeholder stays visible in place of the image.
                                holder.shimmerView.setVisibility(View.GONE);
                                holder.imgSticker.setVisibility(View.GONE);
                            }
                        });
            }

            // One listener per bind; the position captured here selects which sticker's file the
            // tap reads or writes.
            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File fileDir = new File(context.getExternalFilesDir(null) + File.separator + "Stickers");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    File stickerFile = new File(fileDir, arrayList.get(position).getStickerName() + ".png");
                    // The first tap only saves the sticker and leaves the sheet open; a later tap
                    // on the same row selects it.
                    if (!stickerFile.exists()) {
                        // Not saved yet: store the displayed image as a PNG file
                        boolean status = false;

                        // The drawing cache is a bitmap of what the ImageView currently renders,
                        // so the saved PNG is the on-screen image at the view's size, not the
                        // downloaded original.
                        holder.imgSticker.setDrawingCacheEnabled(true);
                        Bitmap bm = holder.imgSticker.getDrawingCache();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(stickerFile);
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            status = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            status = false;
                            // No part-written file is kept, or later taps would take it as saved.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (Exception closeEx) {
                                closeEx.printStackTrace();
                            }
                            stickerFile.delete();
                        }

                        // A successful save hides the download overlay; after a failure it stays
                        // visible, so the next tap tries to save again.
                        if (status) {
                            holder.flDownload.setVisibility(View.GONE);
                        } else {
                            holder.flDownload.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The bitmap comes from the saved file, so the listener receives the same
                        // pixels that were written on the first tap.
                        Bitmap bitmap = BitmapFactory.decodeFile(stickerFile.getAbsolutePath());
                        if (mStickerListener != null) {
                            mStickerListener.onStickerClick(bitmap);
                        }

                        // Dismissal happens whether or not a listener is set.
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // This reads the shared list, so the count follows every change the fragment makes to
            // it.
            return arrayList.size();
        }
    }

    /**
     * Implemented by the host to receive the selected sticker; it is only called after the
     * sticker's file exists.
     */
    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }
}
