/*
 * Shows a list of images in a RecyclerView, one row per entry of datas, where each Int is used as
 * the drawable resource id for that row's ImageView. Tapping a row passes its index to the
 * supplied OnItemClickListener.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wellalor.zgbmapp.R

class DeliveryAdapter(
    var datas: List<Int>,
    var activity: Activity,
    var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<DeliveryAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.item_delivery_company, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.ivCompany.setImageResource(datas[position])
        // The click handler captures the position given at bind time, so the listener receives the
        // index into datas that this row was last bound to.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCompany: ImageView
        init {
            ivCompany = itemView.findViewById(R.id.ivCompany)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
