/*
 * Sets left and right item offsets by position among maxCount items, converting each dp value with
 * DisplayUtil.dp2px and activity; top and bottom are never set.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.Log

import com.wellalor.zgbmapp.util.DisplayUtil

class KnowledgeItemDecoration(private var activity: Activity, private var maxCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        itemPosition: Int,
        parent: RecyclerView
    ) {

        Log.d("ItemDeco", "-----$itemPosition")
        // With maxCount 5, position 0 gets 20 left, 1 to 3 get 10 left, and 4 gets 10 left and 20
        // right; with maxCount 1 only the first branch runs.
        if (itemPosition == 0) {
            outRect?.left = DisplayUtil.dp2px(activity, 20f)
            outRect?.right = DisplayUtil.dp2px(activity, 0f)
        } else if (itemPosition in 1..(maxCount - 2)) {
            outRect?.left = DisplayUtil.dp2px(activity, 10f)
            outRect?.right = DisplayUtil.dp2px(activity, 0f)
        } else if (itemPosition == maxCount - 1) {
            outRect?.left = DisplayUtil.dp2px(activity, 10f)
            outRect?.right = DisplayUtil.dp2px(activity, 20f)
        }
    }
}
