/*
 * Lists package types, each with a cycling icon and a name, and keeps one row marked as selected,
 * reporting the selected index to a listener. mSelectIndex is the shared selection state.
 * setNewData keeps the index across new data and reports it at once, and a tap on another row
 * moves it and redraws every row. The payload bind overload can also move it while repainting only
 * the bound row. getSelectItem reads it back with a range check.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetPackageTypeListResponse.PackageTypeData

class ProductPackageTypeAdapter(private val activity: Activity, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ProductPackageTypeAdapter.ViewHolder>() {


    /**
     * Starts at 0, so the first row counts as selected. setNewData does not reset it, so it can
     * point past the end of a shorter list.
     */
    private var mSelectIndex = 0

    /**
     * Only four icons; rows reuse them in turn.
     */
    val imageResourceList = arrayOf(R.mipmap.icon_package_type_1, R.mipmap.icon_package_type_2, R.mipmap.icon_package_type_3, R.mipmap.icon_package_type_4)

    private var mDatas = ArrayList<PackageTypeData>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_add_select_package_type, parent, false)
        return ViewHolder(itemView)
    }


    fun setNewData(data: ArrayList<PackageTypeData>?) {
        mDatas = data ?: ArrayList()

        // The listener hears the current index even when the new list is empty.
        onItemClickListener.onItemClick(mSelectIndex)

        notifyDataSetChanged()
    }

    /**
     * 获取选择的条目
     */
    fun getSelectItem(): PackageTypeData? {
        // Out-of-range indexes give null. For example, index 3 with two items yields null rather
        // than throwing.
        return if (mSelectIndex >= 0 && mSelectIndex < mDatas.size) mDatas[mSelectIndex] else null
    }


    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemData = mDatas[position]

        holder.tvPackageTypeName.text = itemData.cname

        if (position == mSelectIndex) holder.ivPackageType.setBackgroundResource(R.drawable.bg_product_unit_selected) else
            holder.ivPackageType.setBackgroundResource(R.drawable.bg_product_unit_unselected)

        // Position 5 gives 5 % 4 = 1, the second icon.
        holder.ivPackageType.setImageResource(imageResourceList[position % 4])

        holder.itemView.setOnClickListener {
            // A tap on the selected row does nothing; any other tap updates the index, tells the
            // listener and rebinds all rows so the old highlight clears.
            if (position != mSelectIndex) {
                mSelectIndex = position
                onItemClickListener.onItemClick(mSelectIndex)
                notifyDataSetChanged()
            }
        }

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        // With no payload, super falls through to the full two-argument bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A selected payload moves mSelectIndex without calling the listener. It repaints only
            // this row, so the previous row keeps its highlight until it gets an unselected
            // payload or a full rebind.
            if (payloads[0] == PAYLOAD_CHANGE_SELECTED) {
                Log.d(TAG, "----PAYLOAD_CHANGE_SELECTED--")
                mSelectIndex = position
                holder.ivPackageType.setBackgroundResource(R.drawable.bg_product_unit_selected)
            } else if (payloads[0] == PAYLOAD_CHANGE_UNSELECTED) {
                Log.d(TAG, "----PAYLOAD_CHANGE_UNSELECTED--")
                holder.ivPackageType.setBackgroundResource(R.drawable.bg_product_unit_unselected)
            }

        }


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivPackageType: ImageView = itemView.findViewById(R.id.ivPackageType)
        var tvPackageTypeName: TextView = itemView.findViewById(R.id.tvPackageTypeName)
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int)

    }

    companion object {
        var TAG = "Adapter"
        var PAYLOAD_CHANGE_SELECTED = "PayloadChangeSelected"
        var PAYLOAD_CHANGE_UNSELECTED = "PayloadChangeUnselected"
    }
}
