/*
 * Shows bicycle code query results in a RecyclerView, one row per item with its code and firm
 * name. The adapter keeps its own list, seeded by the constructor and grown by addDatas.
 * getItemCount and onBindViewHolder both read that list, so rows keep insertion order and appended
 * pages follow earlier ones.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.bicycleCode.entity.BiycleItemData

/**
 * 自行车编码结果列表adapter
 */
class BicycleCodeResultAdapter(datas: ArrayList<BiycleItemData>, var activity: Activity) : RecyclerView.Adapter<BicycleCodeResultAdapter.ViewHolder>() {

    /**
     * Copying into a private list means later changes to the caller's list do not change the rows
     * shown.
     */
    private val mDatas = ArrayList<BiycleItemData>()

    init {
        mDatas.addAll(datas)
    }


    fun addDatas(datas: ArrayList<BiycleItemData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_bicycle_code_result, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        holder.tvFirmCodeAndName.text = data.code + " " + data.firmName
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvFirmCodeAndName: TextView

        init {
            tvFirmCodeAndName = itemView.findViewById(R.id.tvFirmCodeAndName)
        }
    }


}
