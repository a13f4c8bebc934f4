/*
 * Shows course documents in a RecyclerView, one row per CourseItemData with its name, file size
 * and release time. Row taps go to the OnItemClickListener given by the owner. Rows come from a
 * private list that starts as a copy of the constructor list and only grows through addDatas.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseItemData

class TrainingCourseDocListAdapter(private val activity: Activity, datas: ArrayList<CourseItemData>, var onItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<TrainingCourseDocListAdapter.ViewHolder>()
{

    /**
     * Owned copy of the rows: later changes to the list passed to the constructor are not seen
     * here.
     */
    private val mDatas = arrayListOf<CourseItemData>()

    interface OnItemClickListener
    {
        fun onItemClick(itemData: CourseItemData)
    }

    init
    {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<CourseItemData>)
    {
        mDatas.addAll(datas)
        // Appends at the end and redraws every row, which suits page-by-page loading where earlier
        // rows never change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {

        val view = LayoutInflater.from(activity).inflate(R.layout.item_training_course_doc, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int
    {
        return mDatas.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val itemData = mDatas.get(position)
        holder.tvName.text = itemData.name
        holder.tvSize.text = itemData.fileSize
        holder.tvDate.text = itemData.releaseTime

        // The lambda captures the item bound at this moment, so a recycled holder always reports
        // the row it currently shows.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val tvName: TextView
        val tvSize: TextView
        val tvDate: TextView

        init
        {
            tvName = itemView.findViewById(R.id.tvName)
            tvSize = itemView.findViewById(R.id.tvSize)
            tvDate = itemView.findViewById(R.id.tvDate)
        }

    }


}
