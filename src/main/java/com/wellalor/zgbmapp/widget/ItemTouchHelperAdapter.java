package com.wellalor.zgbmapp.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Interface that the Adapter should implement so that the ItemTouchHelper
 * callbacks can notify it of events.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Each callback receives the ViewHolder involved, so implementations act on that row directly.
     */
    public void onItemMove(RecyclerView.ViewHolder vh, int fromPosition, int toPosition);

    public void onItemDismiss(RecyclerView.ViewHolder vh);

    public void onItemSelect(RecyclerView.ViewHolder vh);

    public void onItemClear(RecyclerView.ViewHolder vh);
}
