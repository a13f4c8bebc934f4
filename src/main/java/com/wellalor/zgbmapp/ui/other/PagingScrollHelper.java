package com.wellalor.zgbmapp.ui.other;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView move a whole page (its content width) at a time:
 * a fling goes to the next or previous page, a drag that stops between pages settles on the
 * nearer one, and the listener hears the index of each new page it comes to rest on. The layout
 * manager may be set after setUpRecycleView.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage = 0;
    private int lastPage = 0;

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager == null || !layoutManager.canScrollHorizontally() || pageWidth() == 0) {
                    return false;
                }
                int target = velocityX > 0 ? startPage + 1 : velocityX < 0 ? startPage - 1 : nearestPage();
                scrollToPage(target);
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int width = pageWidth();
                if (width == 0) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = nearestPage();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int offset = mRecyclerView.computeHorizontalScrollOffset();
                    if (offset % width != 0) {
                        scrollToPage(nearestPage());
                    } else if (offset / width != lastPage) {
                        lastPage = offset / width;
                        startPage = lastPage;
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(lastPage);
                        }
                    }
                }
            }
        });
    }

    private int pageWidth() {
        return mRecyclerView.computeHorizontalScrollExtent();
    }

    private int nearestPage() {
        return Math.round((float) mRecyclerView.computeHorizontalScrollOffset() / pageWidth());
    }

    private void scrollToPage(int page) {
        int pages = (mRecyclerView.computeHorizontalScrollRange() + pageWidth() - 1) / pageWidth();
        int target = Math.max(0, Math.min(page, pages - 1));
        mRecyclerView.smoothScrollBy(target * pageWidth() - mRecyclerView.computeHorizontalScrollOffset(), 0);
    }
}
