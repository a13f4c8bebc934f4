/*
 * Shows a list of barcode strings in a RecyclerView and lets the user toggle each one in or out of
 * a selection. The constructor copies the given list into mData, and selectData holds the chosen
 * strings. Each tap on a row flips that barcode's membership in selectData and redraws every row,
 * so the checkmark icons always follow selectData.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R

class SelectedBarcodeAdapter(data: List<String>, val activity: Activity) :
    RecyclerView.Adapter<SelectedBarcodeAdapter.SelectedBarcodeViewHolder>() {
    /**
     * A separate list filled from the constructor argument, so later adds or removes on the
     * caller's list do not change the rows shown.
     */
    private val mData: ArrayList<String> = ArrayList<String>()
    /**
     * Public so the owning screen can read the chosen barcodes; membership is by string value, so
     * duplicate barcodes in mData share one selection state.
     */
    val selectData: ArrayList<String> = ArrayList<String>()

    init {
        mData.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedBarcodeViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_selected_barcode, parent, false)
        return SelectedBarcodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SelectedBarcodeViewHolder, position: Int) {
        val item = mData.get(position)
        holder.tvCode.setText(item)
        // Row 0, 2, 4 get light grey and row 1, 3, 5 get white.
        if (position % 2 === 0) { //奇偶行交替背景色
            holder.itemView.setBackgroundColor(Color.parseColor("#fff8f8f8"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        if (selectData.contains(item)) {
            holder.imageView.setImageResource(R.mipmap.icon_apply_selection_pre)

        } else {
            holder.imageView.setImageResource(R.mipmap.icon_apply_selection_nor)
        }

        // The listener captures the barcode text, not the position; redrawing all rows keeps
        // duplicate entries and icons consistent.
        holder.itemView.setOnClickListener {
            if (selectData.contains(item)) {
                selectData.remove(item)
            } else {
                selectData.add(item)
            }
            notifyDataSetChanged()
        }
    }

    inner class SelectedBarcodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCode: TextView = itemView.findViewById(R.id.tvCode)
        var imageView: ImageView = itemView.findViewById(R.id.imageView)

    }

}
