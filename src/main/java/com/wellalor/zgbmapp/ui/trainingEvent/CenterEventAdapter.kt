/*
 * Feeds a RecyclerView with event cards, one item_center_event row per CenterEventData held in its
 * own list. The list is copied from the constructor argument, can be extended with addDatas or
 * emptied with reset, and each change triggers a full refresh. Taps on a row are passed to the
 * OnItemClickListener along with that row's data.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CenterEventData

class CenterEventAdapter(private val activity: Activity,
                         datas: List<CenterEventData>,

                         var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<CenterEventAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach it unless
     * they go through addDatas.
     */
    private val mDatas = arrayListOf<CenterEventData>()
    private var mFromMine = false

    fun setFromMine(fromMine: Boolean) {
        mFromMine = fromMine
    }
    init {
        mDatas.addAll(datas)
    }

    /**
     * Appends to the end and keeps the existing items, so to replace the content, call reset
     * first.
     */
    fun addDatas(datas: List<CenterEventData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    fun reset() {
        mDatas.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_center_event, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mDatas.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvEventType.text = itemData.typeName
        holder.tvEventName.text = itemData.name
        // This view is cleared on every bind because a recycled holder may still show text from an
        // earlier row.
        holder.tvFromMine.text=""

        holder.tvHost.text = "主办方：${itemData.fbrName}"
        holder.tvStartTime.text = "活动时间：${itemData.conferenceSTime} —— ${itemData.conferenceETime}"
        holder.tvSignTime.text = "报名时间：${itemData.registrationSTime} —— ${itemData.registrationETime}"
        holder.tvAddress.text = itemData.adress

        // The listener is set again on each bind and captures this position's item, so a recycled
        // view reports the item it currently shows.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    /**
     * Each view is looked up once when the holder is created, so binding only has to set text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvEventType: TextView = itemView.findViewById(R.id.tvEventType)
        val tvFromMine: TextView = itemView.findViewById(R.id.tvFromMine)
        val tvEventName: TextView = itemView.findViewById(R.id.tvEventName)
        val tvHost: TextView = itemView.findViewById(R.id.tvHost)
        val tvStartTime: TextView = itemView.findViewById(R.id.tvStartTime)
        val tvSignTime: TextView = itemView.findViewById(R.id.tvSignTime)
        val tvAddress: TextView = itemView.findViewById(R.id.tvAddress)

    }

    interface OnItemClickListener {
        fun onItemClick(itemData: CenterEventData)
    }


}
