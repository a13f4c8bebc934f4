/*
 * Adapter that shows each NationEconomyTypeEntity as one row reading "code name" and reports row
 * taps through OnItemClickListener. It renders its own copy of the list passed in, so the list
 * cannot change after construction.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.NationEconomyTypeEntity

class NationEconomyTypeSelectAdapter(
        private val activity: Activity,
        val datas: ArrayList<NationEconomyTypeEntity>,
        val onItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<NationEconomyTypeSelectAdapter.ViewHolder>() {
    /**
     * Copying here means that later edits to datas are not shown and no notify call can pick them
     * up.
     */
    private val mDatas = ArrayList<NationEconomyTypeEntity>().apply {
        addAll(datas)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_economy_type_select, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas.get(position)
        holder.tvEconomyType.text = "${itemData.nationalEconomyCode} ${itemData.nationalEconomyName}"
        // The click listener is set again on every bind because holders are recycled. Each
        // listener captures the entity at the current position.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    /**
     * The select activity implements this interface to receive the tapped entity.
     */
    interface OnItemClickListener {
        fun onItemClick(itemData: NationEconomyTypeEntity)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvEconomyType: TextView = itemView.findViewById(R.id.tvEconomyType)

    }
}
