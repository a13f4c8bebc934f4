/*
 * Backs the scan history RecyclerView with its own list, mDatas, filled from the constructor list
 * so later changes to that list do not show here. addDatas appends a page and redraws every row.
 * Each row shows the item's title, address and creation time, and a tap hands the bound
 * ScanHistoryItemData to mOnItemClickListener.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ScanHistoryItemData

class MineScanningHistoryAdapter(
    private val activity: Activity,
    datas: ArrayList<ScanHistoryItemData>,
    var mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MineScanningHistoryAdapter.ViewHolder>() {

    /**
     * Nothing here removes entries from this list, so it only grows. Its size is the item count.
     */
    private val mDatas = ArrayList<ScanHistoryItemData>()

    init {
        mDatas.addAll(datas)
    }

    /**
     * notifyDataSetChanged rebinds all rows, not just the appended range. An empty list adds
     * nothing but still triggers the refresh.
     */
    fun addDatas(datas: ArrayList<ScanHistoryItemData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.item_mine_scanning_history,parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData: ScanHistoryItemData = mDatas[position]
        holder.tvName.text = itemData.title
        holder.tvAddress.text = itemData.address
        holder.tvDate.text = itemData.createTime
        // The listener captures the item object rather than its position, so it reports the data
        // that was shown when the row was bound.
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivScanResult: ImageView
        var tvName: TextView
        var tvAddress: TextView
        var tvDate: TextView

        init {
            ivScanResult = itemView.findViewById(R.id.ivScanResult)
            tvName = itemView.findViewById(R.id.tvName)
            tvAddress = itemView.findViewById(R.id.tvAddress)
            tvDate = itemView.findViewById(R.id.tvDate)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: ScanHistoryItemData)
    }
}
