/*
 * Shows a list of code entries in a RecyclerView and keeps the codes the user has picked in
 * selectData, a list of code strings. setNewData replaces the rows. Tapping a row toggles its
 * code, except that an unselected row with status 1 is passed to the listener's onSelectAdd, which
 * may later call setSelectData to add it. Every selection change redraws all rows and reports the
 * new count through onSelectDataSetChanged.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListResponse

class BarcodeMerchantBridgeAdapter(val activity: Activity, onSelectDataChangedListener: OnSelectDataChangedListener) :
        RecyclerView.Adapter<BarcodeMerchantBridgeAdapter.BarcodeMerchantBridgeViewHolder>() {
    private var mData: ArrayList<GetQueryCodeListResponse.CodeBridgeData> = ArrayList()

    val selectData = ArrayList<String>()

    private var mOnSelectDataChangedListener: OnSelectDataChangedListener = onSelectDataChangedListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeMerchantBridgeViewHolder =
            BarcodeMerchantBridgeViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.item_barcode_merchant_bridge, parent, false))

    fun setNewData(data: ArrayList<GetQueryCodeListResponse.CodeBridgeData>?) {
        // A null list is replaced with an empty one, so getItemCount returns 0 rather than
        // failing.
        this.mData = data ?: ArrayList()
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Adds the code with no status check, unlike a row click, then redraws and reports the new
     * size.
     */
    fun setSelectData(code: String) {
        selectData.add(code)
        notifyDataSetChanged()
        this@BarcodeMerchantBridgeAdapter.mOnSelectDataChangedListener.onSelectDataSetChanged(selectData.size)
    }

    override fun onBindViewHolder(holder: BarcodeMerchantBridgeViewHolder, position: Int) {
        val codeBridgeData = mData[position]
        // Status 2, 1 and 3 each pick a background; any other value sets none, so a recycled view
        // keeps the background it had before.
        when (codeBridgeData.status) {
            2 -> holder.tvContent.setBackgroundResource(R.drawable.bg_item_barcode_merchant_bridge_making)
            1 -> holder.tvContent.setBackgroundResource(R.drawable.bg_item_barcode_merchant_bridge_made)
            3 -> holder.tvContent.setBackgroundResource(R.drawable.bg_item_barcode_merchant_bridge_not_made)
            else -> {
            }
        }
        holder.tvContent.text = codeBridgeData.code
        if (selectData.contains(codeBridgeData.code)) {
            holder.imageView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the mark's space in the layout, so the row does not shift when
            // selection changes.
            holder.imageView.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // Example: a selected row is removed whatever its status; an unselected status-1 row
            // goes to the listener, and the size reported below stays the same; any other
            // unselected row is added, raising the count by one.
            if (selectData.contains(codeBridgeData.code)) {
                selectData.remove(codeBridgeData.code)
            } else if (codeBridgeData.status == 1) {
                mOnSelectDataChangedListener.onSelectAdd(codeBridgeData.code)
            } else {
                selectData.add(codeBridgeData.code)
            }
            this@BarcodeMerchantBridgeAdapter.notifyDataSetChanged()
            this@BarcodeMerchantBridgeAdapter.mOnSelectDataChangedListener.onSelectDataSetChanged(selectData.size)
        }
    }

    inner class BarcodeMerchantBridgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)
        var imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    interface OnSelectDataChangedListener {
        fun onSelectDataSetChanged(size: Int)
        fun onSelectAdd(code: String)
    }
}
