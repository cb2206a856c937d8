/*
 * Rows are item_thumb views, each filled by Glide from the file at that entry's imagePath, and a
 * tapped row reports its position to ItemClickCallback.
 */
package com.seldavio.magicvideostatusmaker.magicAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldavio.magicvideostatusmaker.MyApplication;
import com.seldavio.magicvideostatusmaker.R;

import java.io.File;

/**
 * The strip of selected photos on the edit screen, read from MyApplication's list each time it is
 * bound, so saved frames show once the strip is notified.
 */
public class FilterImageAdapter extends RecyclerView.Adapter<FilterImageAdapter.Holder> {

    private final Context context;
    private final ItemClickCallback callback;

    public FilterImageAdapter(Context context, ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface ItemClickCallback {
        void onItemClicked(int pos);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_thumb is used directly as the ImageView, so it must be one.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        String path = MyApplication.getInstance().getSelectedImages().get(position).imagePath;
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays right after items
                // move without a rebind.
                callback.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count comes from the shared list; changing that list without notifying leaves the strip
        // out of step with it.
        return MyApplication.getInstance().getSelectedImages().size();
    }
}
