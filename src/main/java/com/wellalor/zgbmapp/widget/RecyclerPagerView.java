/*
 * Makes a RecyclerView page one item at a time with a PagerSnapHelper and reports the page it
 * comes to rest on. When scrolling goes idle, it asks the snap helper which view it snapped to,
 * reads that view's position, and calls the listener only if the page changed.
 */
package com.wellalor.zgbmapp.widget;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that turns one item per swipe, like a ViewPager, and reports the page it settles on.
 */
public class RecyclerPagerView extends RecyclerView {
    /**
     * Attached in both constructors; it aligns the nearest item after each fling or drag.
     */
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0, so coming to rest on the first page is never reported.
     */
    private int mCurrentPage = 0;

    public RecyclerPagerView(Context context) {
        super(context);
        mSnapHelper.attachToRecyclerView(this);
    }

    public RecyclerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Pages are read only once the list stops, not during a drag or settle, and only once a
        // layout manager is set.
        if (state != SCROLL_STATE_IDLE || layoutManager == null) return;
        // Null when no item is laid out, e.g. an empty adapter.
        View snapView = mSnapHelper.findSnapView(layoutManager);
        if (snapView == null) return;
        // The adapter position of the snapped view; an item swipe of one gives the old page plus
        // or minus 1.
        int position = layoutManager.getPosition(snapView);
        // Only a change of page is reported.
        if (position != mCurrentPage) {
            // Updated before the call, so a listener that scrolls again compares against the new
            // page.
            mCurrentPage = position;
            if (null != mOnPageChangeListener) {
                mOnPageChangeListener.onPageSelection(position);
            }
        }
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * Abstract class with one method, so callers subclass it.
     */
    public abstract static class OnPageChangeListener {
        public abstract void onPageSelection(int position);
    }
}
