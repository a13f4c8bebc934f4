// Stand-in for LoadMoreWrapper (com.github.nukc.LoadMoreWrapper): the wrapping adapter. The footer
// after the wrapped rows reads "loading" and, once it is on screen, asks the listener for more; the
// first time it asks even when loading more starts disabled. While disabled it reads "no more" (if
// shown at all); after setLoadFailed(true) it reads "failed" and asks again when tapped. It asks once
// per change of the wrapped rows.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    public interface Enabled {
        void setLoadMoreEnabled(boolean enabled);
    }

    private static final int TYPE_FOOTER = -0x4c4d;

    private final RecyclerView.Adapter mInner;
    OnLoadMoreListener mListener;
    boolean mShowNoMore;
    int mFailedLayout;
    private boolean mEnabled = true;
    private boolean mFirstLoad = true;
    private boolean mAsked;
    private boolean mFailed;

    private final Enabled mEnabledHandle = new Enabled() {
        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    };

    LoadMoreAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rowsChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rowsChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rowsChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rowsChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                rowsChanged();
            }
        });
    }

    // Every kind of change rebinds the whole list here, where the library passes each changed,
    // inserted, removed or moved range on to the list.
    private void rowsChanged() {
        mAsked = false;
        notifyDataSetChanged();
    }

    void setLoadMoreEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    void setLoadFailed(boolean failed) {
        mFailed = failed;
        mAsked = false;
        notifyDataSetChanged();
    }

    private boolean loading() {
        return mEnabled || mFirstLoad;
    }

    private boolean footerShown() {
        return mFailed || loading() || mShowNoMore;
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mInner.onCreateViewHolder(parent, viewType);
        }
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mInner.getItemCount()) {
            mInner.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        footer.removeAllViews();
        footer.setOnClickListener(null);
        if (mFailed) {
            if (mFailedLayout != 0) {
                LayoutInflater.from(footer.getContext()).inflate(mFailedLayout, footer, true);
            } else {
                footer.addView(text(footer, "加载失败，点击重试"));
            }
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadFailed(false);
                }
            });
        } else if (loading()) {
            footer.addView(text(footer, "正在加载..."));
            askForMore(footer);
        } else {
            footer.addView(text(footer, "没有更多了"));
        }
    }

    private static TextView text(View footer, String message) {
        TextView text = new TextView(footer.getContext());
        text.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * footer.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(message);
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private void askForMore(View footer) {
        if (mAsked || mListener == null) {
            return;
        }
        mAsked = true;
        mFirstLoad = false;
        // Posted: the listener may change the adapter, which the list refuses during layout.
        footer.post(new Runnable() {
            @Override
            public void run() {
                mListener.onLoadMore(mEnabledHandle);
            }
        });
    }
}
