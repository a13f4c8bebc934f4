/*
 * Keeps its own copy of the notice list and binds each entry's title, branch name and release time
 * into a row, showing the dot view only while isRead is 0. New pages are appended through
 * addDatas, which redraws the whole list. refreshReadStatus flips one entry to read so that its
 * dot hides. Row taps are forwarded to the listener given at construction.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeEntity
import com.wellalor.zgbmapp.widget.DotView

/**
 * description: 通知公告列表Adapter
 */
class MineNoticeAdapter(
        private val activity: Activity,
        datas: List<NoticeEntity>,
        private val mOnItemClickListener: MineNoticeAdapter.OnItemClickListener
) : RecyclerView.Adapter<MineNoticeAdapter.ViewHolder>() {

    /**
     * Filled from the constructor list and after that only grown; getItemCount and binding both
     * read it.
     */
    private val mDatas = ArrayList<NoticeEntity>()

    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<NoticeEntity>) {
        mDatas.addAll(datas)
        this.notifyDataSetChanged()
    }

    fun refreshReadStatus(position: Int) {
        // Sets 1, which binding treats as read because only 0 shows the dot.
        mDatas[position].isRead = 1
        this.notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_mine_notice, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvTitle.text = itemData.title
        holder.tvBranch.text = itemData.branchName
        holder.tvDate.text = itemData.releaseTime

        // The click passes the position and entry as they were when this row was bound.
        holder.itemView.setOnClickListener { mOnItemClickListener.onItemClick(position, itemData) }
        holder.dotView.visibility = if (itemData.isRead == 0) View.VISIBLE else View.INVISIBLE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvBranch: TextView = itemView.findViewById(R.id.tvBranch)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val dotView: DotView = itemView.findViewById(R.id.dotView)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, itemData: NoticeEntity)
    }

}
