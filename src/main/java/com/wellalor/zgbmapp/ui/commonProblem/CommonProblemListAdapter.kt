/*
 * Feeds a RecyclerView with question titles from the adapter's own list. The constructor copies
 * the initial items, and addDatas appends each further page. Every bound row reports its
 * QuestionEntity to the supplied listener when tapped.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.commonProblem.entity.QuestionEntity

class CommonProblemListAdapter(private val activity: Activity, datas: List<QuestionEntity>,
                               private val mOnItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<CommonProblemListAdapter.ViewHolder>() {
    /**
     * This is a private copy, so later changes to the caller's list do not show up until they are
     * passed to addDatas.
     */
    private val mDatas = ArrayList<QuestionEntity>()

    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<QuestionEntity>) {
        mDatas.addAll(datas)
        // This refreshes the whole list rather than notifying an inserted range, so every visible
        // row is bound again.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(activity)
            .inflate(R.layout.item_common_problem, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvProblem.text = itemData.name
        // The listener is replaced on each bind and captures this position's item, so a recycled
        // view reports the item it currently shows.
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvProblem = itemView.findViewById(R.id.tvProblem) as TextView
    }

    /**
     * Implemented by CommonProblemListFragment to open the detail screen.
     */
    interface OnItemClickListener {
        fun onItemClick(itemData: QuestionEntity)
    }
}
