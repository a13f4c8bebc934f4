/*
 * Binds knowledge entries to single-title rows, one row per entry, and passes a tapped row's entry
 * to OnItemClickListener. The entries are copied into mDatas once, at construction. Nothing
 * changes them afterwards, so new data needs a new adapter, which is what
 * BarcodeKnowledgeListActivity creates.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse

class BarcodeKnowledgeListAdapter(
        private val activity: Activity,
        datas: List<BarcodeKnowledgeListResponse.KnowledgeData>,
        private val onItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<BarcodeKnowledgeListAdapter.ViewHolder>() {

    private val mDatas = ArrayList<BarcodeKnowledgeListResponse.KnowledgeData>()

    init {
        mDatas.addAll(datas)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_knowledge, parent, false))

    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The entry is read once at bind time, and the click lambda captures that entry rather
        // than the position.
        val itemData = mDatas[position]
        holder.tvKnowledge.text = itemData.title
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvKnowledge: TextView = itemView.findViewById(R.id.tvKnowledge)
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: BarcodeKnowledgeListResponse.KnowledgeData)
    }
}
