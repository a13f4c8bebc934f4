/*
 * Adapter for the question-type list that holds the items, marks at most one row as selected and
 * reports taps by position. addData appends items and redraws. A tap on a row other than the
 * selected one stores its position, redraws every row so the mark moves, then calls the listener.
 * A tap on the row that is already selected does nothing.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse

class BarcodeQueryTypeAdapter(private val activity: Activity, private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<BarcodeQueryTypeAdapter.ViewHolder>() {
    /**
     * Only grows; addData never clears, so calling it twice with the same list shows each entry
     * twice.
     */
    private val mDatas = ArrayList<GetBarcodeQueryTypeResponse.ConsultTypeData>()
    /**
     * -1 means no row is marked; it holds a list position, not an item.
     */
    private var selectPosition = -1 //默认不选中

    /**
     * 刷新数据
     * @param datas
     */
    fun addData(datas: List<GetBarcodeQueryTypeResponse.ConsultTypeData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): GetBarcodeQueryTypeResponse.ConsultTypeData? {
        // With two items, positions 0 and 1 return items, while -1 or 2 return null.
        return if (position < 0 || position >= mDatas.size) {
            null
        } else mDatas[position]
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vh = ViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_barcode_query_type, parent, false))
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        holder.tvTitle.text = item.typeName
        if (selectPosition == position) {  // 显示选中效果
            holder.checkImage.setImageResource(R.mipmap.icon_consultation_selection)
        } else {
            // Cleared so a recycled holder does not keep the mark from a row it showed before.
            holder.checkImage.setImageBitmap(null)
        }
        // The click handler captures the position from this bind; a later full redraw binds a
        // fresh handler.
        holder.itemView.setOnClickListener(View.OnClickListener {
            // 处理item点击事件时，判断点击的是否是当前的条目
            if (selectPosition != position) {
                selectPosition = position //更新记录点击的位置
                notifyDataSetChanged() //刷新列表
                // Called after the mark is updated; BarcodeQueryTypeActivity finishes in this
                // callback.
                mOnItemClickListener.onItemClick(position)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView
        val checkImage: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tvTitle)
            checkImage = itemView.findViewById(R.id.checkImage)
        }

    }

    /**
     * Receives the tapped row's adapter position, which getItem turns back into an item.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
