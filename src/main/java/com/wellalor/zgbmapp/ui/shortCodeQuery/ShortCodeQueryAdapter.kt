/*
 * RecyclerView adapter that shows short-code search results, inflating one item layout per result
 * with six text fields. It keeps its own list, seeded with a copy of the constructor list and
 * grown by addDatas. Later changes to the caller's list are therefore not reflected.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeItemData
import com.wellalor.zgbmapp.util.GsonUtil

class ShortCodeQueryAdapter(var activity: Activity, var datas: ArrayList<ShortCodeItemData>) : RecyclerView.Adapter<ShortCodeQueryAdapter.ViewHolder>() {
    private val mDatas: ArrayList<ShortCodeItemData> = ArrayList()

    init {
        mDatas.addAll(datas)
    }

    /**
     * Appends rather than replaces, then redraws every row; an empty list still triggers a full
     * refresh.
     */
    fun addDatas(datas: ArrayList<ShortCodeItemData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(activity).inflate(R.layout.item_short_code, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var itemData = mDatas[position]
        // Serializes each item to JSON and logs it on every bind.
        Log.d("adapter", "---itemData----" + GsonUtil.toJsonString(itemData))
        holder.tvShortCode.text = itemData.shortCode
        holder.tvProductName.text = itemData.produceName
        holder.tvBrand.text = itemData.brandName
        holder.tvProductStyle.text = itemData.produceStyle
        holder.tvPackage.text = itemData.producePack
        holder.tvFirmName.text = itemData.firmName

    }


    /**
     * Looks up the six text views once per inflated row, so binding only sets text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvShortCode: TextView = itemView.findViewById(R.id.tvShortCode)
        var tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        var tvBrand: TextView = itemView.findViewById(R.id.tvBrand)
        var tvProductStyle: TextView = itemView.findViewById(R.id.tvProductStyle)
        var tvPackage: TextView = itemView.findViewById(R.id.tvPackage)
        var tvFirmName: TextView = itemView.findViewById(R.id.tvFirmName)
    }
}
