/*
 * Feeds a growing list of ECR events to a RecyclerView. Each row shows the level, the author and
 * the title after DelTagsUtil.getTextFromHtml, and a tap is passed to the listener.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.EcrEventData
import com.wellalor.zgbmapp.util.DelTagsUtil

/**
 * ECR 活动列表的适配器
 */
class EcrEventAdapter(private val activity: Activity,
                      datas: List<EcrEventData>,
                      var onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<EcrEventAdapter.ViewHolder>() {

    /**
     * The adapter's own copy: init copies the constructor list into it, so later changes to the
     * caller's list do not show.
     */
    private val mDatas = ArrayList<EcrEventData>()

    init {
        mDatas.addAll(datas)
    }

    /**
     * Only appends and never clears; notifyDataSetChanged redraws every row rather than just the
     * new ones.
     */
    fun addDatas(datas: ArrayList<EcrEventData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_ecr_event, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvEventLevel.text = itemData.levels
        holder.tvEventName.text = DelTagsUtil.getTextFromHtml(itemData.title)
        holder.tvAuthor.text = itemData.author
        // The listener is set again on each bind because holders are reused, so a tap always
        // reports the row's current item.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }

    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvEventLevel: TextView = itemView.findViewById(R.id.tvEventLevel)
        val tvEventName: TextView = itemView.findViewById(R.id.tvEventName)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: EcrEventData)
    }
}
