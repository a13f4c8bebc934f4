// Stand-in for LoadMoreWrapper (com.github.nukc.LoadMoreWrapper): wraps a RecyclerView adapter with
// a footer that asks the listener for the next page when it comes into view.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

public class LoadMoreWrapper {

    private final LoadMoreAdapter mAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        mAdapter.mListener = listener;
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        mAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        mAdapter.mShowNoMore = enabled;
        return this;
    }

    public LoadMoreWrapper setLoadFailedView(int layoutRes) {
        mAdapter.mFailedLayout = layoutRes;
        return this;
    }

    public void setLoadFailed(boolean failed) {
        mAdapter.setLoadFailed(failed);
    }

    public void into(RecyclerView recyclerView) {
        recyclerView.setAdapter(mAdapter);
    }
}
