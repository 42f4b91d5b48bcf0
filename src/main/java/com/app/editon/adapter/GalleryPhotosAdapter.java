/*
 * Shows image paths as thumbnails and opens EditImageActivity on the one tapped. The path goes in
 * the imagePath extra, which the editor decodes. The row layout is shared with the edited-photos
 * list, so each holder hides the delete icon.
 */
package com.app.editon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.editon.R;
import com.app.editon.activities.EditImageActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of the device's images; a tap opens the editor on the image.
 */
public class GalleryPhotosAdapter extends RecyclerView.Adapter<GalleryPhotosAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> arrayList;

    public GalleryPhotosAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            // row_photo also has a delete icon. This list never deletes, so the icon is hidden
            // once for each holder created.
            itemView.findViewById(R.id.imgDelete).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Glide.with(context).load(arrayList.get(position)).into(holder.imgPhoto);
        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at tap time. The path is passed as it is, and the
                // editor finishes itself if it cannot decode it.
                context.startActivity(new Intent(context, EditImageActivity.class)
                        .putExtra("imagePath", arrayList.get(holder.getAdapterPosition())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
