package com.seldavio.magicvideostatusmaker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by a row's drag handle to start dragging that row.
 */
public interface StartDragListener {

    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
