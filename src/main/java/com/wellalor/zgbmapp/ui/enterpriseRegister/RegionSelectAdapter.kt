/*
 * Shows a list of RegionEntity items in a RecyclerView, one row per item with its code and name,
 * and passes taps to the listener given by the caller. At construction the adapter copies the
 * given list into its own mDatas. addDatas appends more items and redraws every row. Binding reads
 * mDatas by position and sets a click handler on each row's view.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity

class RegionSelectAdapter(private val activity: Activity,
                          val datas: ArrayList<RegionEntity>,
                          val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RegionSelectAdapter.ViewHolder>() {

    /**
     * Backing list for the item count and for binding. It only ever grows, because nothing in this
     * class removes items from it.
     */
    private val mDatas: ArrayList<RegionEntity> = ArrayList()

    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<RegionEntity>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: RegionEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_region_select, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        // For example, code "01" and name "North" show as "01 North".
        holder.tvRegion.text = itemData.cityCode + " " + itemData.cityName
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvRegion: TextView = itemView.findViewById(R.id.tvRegion)
    }
}
