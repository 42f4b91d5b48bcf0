/*
 * Shows ImageData items as thumbnails, each with a delete control that removes the file and the
 * row. The adapter holds the caller's own ArrayList, so a removal here is also seen by the caller.
 * After every removal, the editImages listener is told whether the list is now empty, so the
 * screen can switch to its empty state.
 */
package com.app.editon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.editon.R;
import com.app.editon.pojo.ImageData;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of edited photos. The delete control removes the file and the item, then tells the
 * listener whether the list is now empty.
 */
public class EditedPhotosAdapter extends RecyclerView.Adapter<EditedPhotosAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, not a copy: removing an item here changes it for the caller too.
     */
    private ArrayList<ImageData> arrayList;
    private editImages listener;

    public EditedPhotosAdapter(Context context, ArrayList<ImageData> arrayList, editImages listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto, imgDelete;

        ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Glide loads the file path in the background and fills the ImageView when the load is
        // done.
        Glide.with(context).load(arrayList.get(position).getPath()).into(holder.imgPhoto);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than taken from bind, because earlier removals shift
                // the positions of later rows.
                int position = holder.getAdapterPosition();
                new File(arrayList.get(position).getPath()).delete();
                arrayList.remove(position);
                // Only the removed row is announced, so the rows after it move up without
                // rebinding the whole list.
                notifyItemRemoved(position);
                // Called after the removal, so a list that had one item reports true.
                listener.emptyArrayList(arrayList.isEmpty());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface editImages {
        void emptyArrayList(boolean isEmpty);
    }
}
