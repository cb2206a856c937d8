/*
 * Binds each imagemodel's path into a row through Glide and works with a drag helper in two ways.
 * Pressing a row's handle asks StartDragListener to start the drag. Through the ItemMoveCallback
 * contract the helper then reports each move, which reorders the list, and the start and end of
 * the drag, which recolour the row.
 */
package com.seldavio.magicvideostatusmaker.magicAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldavio.magicvideostatusmaker.ItemMoveCallback;
import com.seldavio.magicvideostatusmaker.R;
import com.seldavio.magicvideostatusmaker.StartDragListener;
import com.seldavio.magicvideostatusmaker.pojo.imagemodel;

import java.io.File;
import java.util.ArrayList;

/**
 * The arrange grid: each row shows a photo and a drag handle. Moves reorder the list it was given
 * in place.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder>
        implements ItemMoveCallback.ItemTouchHelperContract {

    /**
     * This is the caller's list, not a copy, so reorders made here show wherever else it is held.
     */
    private final ArrayList<imagemodel> list;
    private final Context context;
    private final StartDragListener startDragListener;

    public ImageAdapter(ArrayList<imagemodel> list, Context context, StartDragListener startDragListener) {
        this.list = list;
        this.context = context;
        this.startDragListener = startDragListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;
        final ImageView imgDrag;

        MyViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            imgDrag = itemView.findViewById(R.id.imgDrag);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        Glide.with(context).load(new File(list.get(position).path)).into(holder.imgPhoto);
        holder.imgDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag; later moves are left to the drag helper.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startDragListener.requestDrag(holder);
                }
                // Returning false leaves the event unconsumed for other handlers.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Remove then insert keeps the size fixed: [A, B, C] moved 0 to 1 becomes [B, A, C], and
        // moved 2 to 0 becomes [C, A, B].
        list.add(toPosition, list.remove(fromPosition));
        // Follows the list change so the RecyclerView's rows match the list order.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // row_dragged marks the row while it is held; onRowClear puts back row.
        myViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.row_dragged));
    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        myViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.row));
    }
}
