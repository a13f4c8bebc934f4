/*
 * Shows a fixed list of knowledge entries as icon and text cells and reports a tap on an entry to
 * the listener. The entries are copied once at construction and the adapter offers no way to
 * change them, so later changes to the caller's list are not shown.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData

class KnowledgeAdapter(private val activity: Activity, datas: List<BaseKnowledgeItemData>, private var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<KnowledgeAdapter.ViewHolder>() {
    private val mDatas=ArrayList<BaseKnowledgeItemData>()
    interface OnItemClickListener{
        fun onItemClick(itemData:BaseKnowledgeItemData)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView
        val tvItem: TextView

        init {
            ivItem = itemView.findViewById(R.id.ivItem) as ImageView
            tvItem = itemView.findViewById(R.id.tvItem) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_noraml_homepage_knowledge, parent, false)
        return ViewHolder(itemView)
    }
    init {
        mDatas.addAll(datas)
    }
    /**
     * Positions past the list hide both views; otherwise the cell shows the entry's image resource
     * and text and gets a click listener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(position>= mDatas.size){
            holder.ivItem.visibility= View.GONE
            holder.tvItem.visibility= View.GONE
        }else{
            holder.ivItem.visibility= View.VISIBLE
            holder.tvItem.visibility= View.VISIBLE
            holder.ivItem.setImageResource(mDatas[position].imgSrc)
            holder.tvItem.text = mDatas[position].text
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Reads the entry by the position captured at bind time; the list never
                    // changes after construction, so that position still points to the same entry.
                    onItemClickListener.onItemClick(mDatas[position])
                }

            })

        }

    }

    override fun getItemCount(): Int {
        return mDatas.size

    }
}
