/*
 * Shows knowledge entries as image-and-label cells, three to a row, and reports taps through
 * OnItemClickListener. getItemCount pads the count up to a multiple of three. onBindViewHolder
 * turns each padded position into a hidden cell that ignores taps, so the last row stays full.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData
import com.wellalor.zgbmapp.util.DisplayUtil

class BarcodeKnowledgeAdapter(private val activity: Activity,
                               datas: List<BaseKnowledgeItemData>,
                               private var onItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<BarcodeKnowledgeAdapter.ViewHolder>() {

    /**
     * Holds the adapter's own copy of the passed entries. Positions below its size show data, and
     * positions from its size up to getItemCount are padding.
     */
    private val mDatas = ArrayList<BaseKnowledgeItemData>()
    private val mFitItemHeight : Int // 适配后的 item 高度

    /**
     * Each cell's height is a third of the screen width, so a 1080-pixel-wide screen gives
     * 360-pixel cells; this three must match the three per row in getItemCount.
     */
    init {
        mDatas.addAll(datas)
        // 除以列数
        mFitItemHeight = DisplayUtil.getScreenWidth(activity) / 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val  view = LayoutInflater.from(activity).inflate(R.layout.item_bar_code_knowledge_base, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 适配 item 高度
        val layoutParams = holder.itemView.layoutParams
        layoutParams.height = mFitItemHeight
        holder.itemView.layoutParams = layoutParams
        if (position >= mDatas.size) {
            holder.ivItem.visibility = View.GONE
            holder.tvItem.visibility = View.GONE
            // A recycled holder may still carry a listener from a data cell, so it is cleared
            // here.
            holder.itemView.setOnClickListener(null)
        } else {
            // Visibility is restored because this holder may have been a padding cell before.
            holder.ivItem.visibility = View.VISIBLE
            holder.tvItem.visibility = View.VISIBLE
            holder.ivItem.setImageResource(mDatas[position].imgSrc)
            holder.tvItem.text = mDatas[position].text
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(mDatas[position])
            }
        }
    }

    override fun getItemCount(): Int {
        // 假设现在有 5 个 data
        // 1. 5 % 3 = 2; mDatas.size = 5;
        // 2. (5 / 3 + 1) * 3 = 2 * 3 = 6;
        // 3. 7 % 3 = 1; mDatas.size = 7;
        // 4. (7 / 3 + 1) * 3 = 3 * 3 = 9.
        return if (mDatas.size % 3 == 0) mDatas.size else (mDatas.size / 3 + 1) * 3
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvItem: TextView = itemView.findViewById(R.id.tvItem)
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: BaseKnowledgeItemData)
    }
}
