/*
 * Shows video items in a RecyclerView and reports taps through OnItemClickListener. The adapter
 * keeps its own list, filled from the constructor argument, and addDatas appends later pages and
 * then redraws every row. Each row shows the theme, release name, release time and a Glide-loaded
 * image.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.VideoItemData
import com.bumptech.glide.Glide

class TrainingCourseVideoListAdapter(private val activity: Activity,
                                     datas:ArrayList<VideoItemData>, var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<TrainingCourseVideoListAdapter.ViewHolder>(){

    /**
     * Holds its own copy of the elements, so changes the caller later makes to the constructor
     * list are not shown.
     */
    private val mDatas = ArrayList<VideoItemData>()

    /**
     * Appends to the end and redraws every row, so an empty list only triggers a refresh.
     */
    fun addDatas(datas:ArrayList<VideoItemData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    init{
        mDatas.addAll(datas)
    }

    /**
     * Looks up each row's child views once, so binding does not search the view tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCourse:ImageView = itemView.findViewById(R.id.ivCourse) as ImageView
        val tvCourseName:TextView = itemView.findViewById(R.id.tvCourseName) as TextView
        val tvCourseBelong:TextView = itemView.findViewById(R.id.tvCourseBelong) as TextView
        val tvDate:TextView = itemView.findViewById(R.id.tvDate) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_training_course_video,parent,false )
        return ViewHolder(view)
    }

    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvCourseName.text = itemData.theme
        holder.tvCourseBelong.text = itemData.releaseName
        holder.tvDate.text = itemData.releaseTime
        // The placeholder shows until the image loads.
        Glide.with(activity).load(itemData.imageUrl).placeholder(R.mipmap.icon_place_holder).into(holder.ivCourse)
        // The listener is replaced on every bind, so it always reports the item now shown in this
        // row.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(itemData)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: VideoItemData)
    }
}
