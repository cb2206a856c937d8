/*
 * Adapts RecyclerView's ItemTouchHelper to an adapter that implements ItemTouchHelperContract, so
 * rows can be reordered by drag. Dragging is allowed in all four directions and swiping never;
 * long-press doesn't start a drag, so one begins only when the owner calls
 * ItemTouchHelper.startDrag. Each move step, drag start and release is forwarded to the contract.
 */
package com.seldavio.magicvideostatusmaker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.magicvideostatusmaker.magicAdapter.ImageAdapter;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Passes adapter positions on and returns true to accept every move, so the adapter has to
        // move its own data and notify the change.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        // Runs when a drag starts; the idle state after a drop is skipped here and handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ImageAdapter.MyViewHolder) {
                ImageAdapter.MyViewHolder myViewHolder =
                        (ImageAdapter.MyViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }

        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called once the dropped row settles; only ImageAdapter holders are reported.
        if (viewHolder instanceof ImageAdapter.MyViewHolder) {
            ImageAdapter.MyViewHolder myViewHolder = (ImageAdapter.MyViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }

    /**
     * Implemented by the adapter: onRowMoved for each step, onRowSelected when a drag starts,
     * onRowClear when the row is released.
     */
    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(ImageAdapter.MyViewHolder myViewHolder);

        void onRowClear(ImageAdapter.MyViewHolder myViewHolder);

    }
}
