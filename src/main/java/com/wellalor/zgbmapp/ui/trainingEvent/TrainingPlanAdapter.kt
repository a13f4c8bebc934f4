/*
 * Shows training-plan items in a RecyclerView, one row per item, with each row's text set to the
 * item's branch name. Items are copied into a private list when the adapter is built. Tapping a
 * row passes that row's item to the listener given to the constructor.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.TrainingPlanListItemData

class TrainingPlanAdapter(
    private val activity: Activity,
    var datas: ArrayList<TrainingPlanListItemData>,
    var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<TrainingPlanAdapter.ViewHolder>() {

    /**
     * Filled only once, in init, so reassigning or changing datas afterwards does not change the
     * rows shown.
     */
    private var mDatas = ArrayList<TrainingPlanListItemData>()

    init {
        mDatas.addAll(datas)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingPlanAdapter.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_training_plan, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: TrainingPlanAdapter.ViewHolder, position: Int) {
        var itemData = mDatas[position]
        holder.tvBranch.text = itemData.branchName
        // Captures the item bound at this position, so a recycled row reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener { view ->
            onItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvBranch: TextView = itemView.findViewById(R.id.tvBranch)
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: TrainingPlanListItemData)
    }

}
