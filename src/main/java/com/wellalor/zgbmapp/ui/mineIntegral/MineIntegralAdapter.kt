/*
 * RecyclerView adapter that keeps its own list of integral records and binds each record's reason,
 * score and creation time into one row view. The constructor copies the given list, and addDatas
 * appends later pages and redraws the whole list. Rows are only ever added, never removed, so the
 * list holds every page loaded so far, in arrival order.
 */
package com.wellalor.zgbmapp.ui.mineIntegral

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineIntegral.entity.IntegralData

class MineIntegralAdapter(private val activity: Activity, datas: ArrayList<IntegralData>) : RecyclerView.Adapter<MineIntegralAdapter.ViewHolder>()
{
    /**
     * The adapter keeps its own list, so later changes to the caller's list do not affect it; only
     * addDatas grows it.
     */
    private val mDatas: ArrayList<IntegralData> = ArrayList()

    init
    {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<IntegralData>)
    {
        mDatas.addAll(datas)
        // This is a full refresh rather than a range insert, so every visible row is rebound after
        // each page.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_mine_integral, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int
    {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val data = mDatas[position]
        holder.tvAction.text = data.reason
        // The score is always shown with a leading plus sign; a score of 5 displays as "+5".
        holder.tvIntegral.text = "+" + data.score
        holder.tvCreateDate.text = data.createTime
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        //获取单个item对应的View
        var tvAction: TextView = itemView.findViewById(R.id.tvAction)
        var tvCreateDate: TextView = itemView.findViewById(R.id.tvCreateDate)
        var tvIntegral: TextView = itemView.findViewById(R.id.tvIntegral)
    }
}
