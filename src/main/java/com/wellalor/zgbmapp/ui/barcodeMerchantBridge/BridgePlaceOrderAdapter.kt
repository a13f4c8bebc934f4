/*
 * Displays a fixed reference table of the nine scale ratios with their width and height in
 * millimetres. The rows are built once in init and never change, so the item count is always nine.
 * Each row is bound by position, and the background alternates between two colours.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.model.ScaleItem

class BridgePlaceOrderAdapter(val activity: Activity) :
    RecyclerView.Adapter<BridgePlaceOrderAdapter.BridgePlaceOrderViewHolder>() {

    private val mData = mutableListOf<ScaleItem>()

    init {
        // Ratios follow the same order and values as the picker options in
        // BridgePlaceOrderActivity.
        mData.add(ScaleItem("0.90","33.90","23.32"))
        mData.add(ScaleItem("1.00","37.29","25.91"))
        mData.add(ScaleItem("1.10","40.68","28.50"))
        mData.add(ScaleItem("1.20","45.20","31.09"))
        mData.add(ScaleItem("1.35","50.85","34.98"))
        mData.add(ScaleItem("1.50","56.50","38.87"))
        mData.add(ScaleItem("1.65","61.02","42.75"))
        mData.add(ScaleItem("1.85","68.93","47.93"))
        mData.add(ScaleItem("2.00","74.58","51.82"))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BridgePlaceOrderAdapter.BridgePlaceOrderViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching to RecyclerView.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_bridge_place_order, parent, false)
        return BridgePlaceOrderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BridgePlaceOrderViewHolder, position: Int) {
        val item = mData[position]
        holder.ratioTv.text = item.ratio
        holder.widthTv.text = "${item.width} mm"
        holder.heightTv.text = "${item.height} mm"
        // Even positions are white and odd positions light grey, so position 3 gets the grey
        // background. Both cases are set every time because recycled views keep their old colour.
        when(position % 2){
            0 -> holder.itemView.setBackgroundColor(Color.parseColor("#ffffffff"))
            1 -> holder.itemView.setBackgroundColor(Color.parseColor("#fff5f5f5"))
        }
    }

    /**
     * Looks up the three TextViews once per holder so that binding does not search the view tree
     * again.
     */
    inner class BridgePlaceOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ratioTv = itemView.findViewById<TextView>(R.id.ratioTv)
        var widthTv = itemView.findViewById<TextView>(R.id.widthTv)
        var heightTv = itemView.findViewById<TextView>(R.id.heightTv)
    }

}
