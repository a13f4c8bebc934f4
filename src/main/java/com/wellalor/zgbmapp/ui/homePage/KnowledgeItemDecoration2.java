/*
 * Adds a 20 dp left inset to the first and last items of a RecyclerView and leaves the offsets of
 * every other item untouched.
 */
package com.wellalor.zgbmapp.ui.homePage;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellalor.zgbmapp.util.DisplayUtil;

/**
 * RecyclerView 的Item 间距控制
 *
 */
public class KnowledgeItemDecoration2 extends RecyclerView.ItemDecoration {

    private Activity mActivity;

    public KnowledgeItemDecoration2(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position comes from the view's layout params, so it is the view's place in the
        // current layout.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int totalCount = parent.getAdapter().getItemCount();

        // 第一项左侧增加间距
        if (itemPosition == 0) {
            outRect.left = DisplayUtil.dp2px(mActivity, 20);
        }

        // 最后一项左侧增加间距
        if (itemPosition == totalCount - 1) {
            outRect.left = DisplayUtil.dp2px(mActivity, 20);
        }
    }
}
