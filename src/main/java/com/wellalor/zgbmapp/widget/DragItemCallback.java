/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter for drag-to-reorder. The helper calls back
 * through a drag's stages: selection, each move over another item, then clear. Each stage is
 * forwarded to the matching adapter method, which must change the data and views itself.
 */
package com.wellalor.zgbmapp.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Describe: 拖动排序的回调，把拖动的各个阶段交给 ItemTouchHelperAdapter
 * Items move in all four directions after a long press; swiping is off.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;

    public DragItemCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging in all four directions allows grids as well as vertical lists.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 together with isItemViewSwipeEnabled returning false means onSwiped is
        // not triggered by gestures.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read from the holders at the time of each move. The adapter must move its
        // data and notify the list for the item to follow the finger.
        mAdapter.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move was made, so it keeps tracking from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends the helper reports the idle state, usually with a null holder. The
        // check passes only real pick-ups to the adapter.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called after a drag ends and the view is released, so the adapter can undo the look set
        // in onItemSelect.
        mAdapter.onItemClear(viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
