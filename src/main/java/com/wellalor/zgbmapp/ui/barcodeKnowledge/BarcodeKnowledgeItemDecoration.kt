/*
 * getItemOffsets leaves a 1 px gap to the right of and below every item. onDraw runs before the
 * items are drawn and fills those gaps with the grey paint, so the grey shows only in the gaps.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 三列宫格的分割线：每个格子右侧和底部留 1px，画成浅灰色的线
 */
class BarcodeKnowledgeItemDecoration : RecyclerView.ItemDecoration() {

    private val mPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 1, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), child.right + 1f, child.bottom + 1f, mPaint)
            // Both rects reach child.right + 1, so the corner pixel where the two gaps meet is
            // filled too.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right + 1f, child.bottom + 1f, mPaint)
        }
    }
}
