/*
 * Holds the caller's ThumbnailItem list and draws each item's ready-made bitmap. It builds no
 * thumbnails and applies no filter, so the caller fills or replaces entries in that list and
 * notifies the adapter.
 */
package com.seldavio.magicvideostatusmaker.magicAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.magicvideostatusmaker.R;
import com.seldavio.magicvideostatusmaker.pojo.ImageData;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter thumbnails on the edit screen; tapping one hands its filter to the listener.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.Holder> {

    private final Context context;
    private final List<ThumbnailItem> thumbnailItemList;
    private final ThumbnailsAdapterListener listener;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItemList,
                             ArrayList<ImageData> images, ThumbnailsAdapterListener listener) {
        this.context = context;
        // Kept by reference: later changes by the caller show here after a notify.
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(thumbnailItemList.get(position).image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time, so the filter matches what sits at that
                // position now.
                listener.onFilterSelected(thumbnailItemList.get(holder.getAdapterPosition()).filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }
}
