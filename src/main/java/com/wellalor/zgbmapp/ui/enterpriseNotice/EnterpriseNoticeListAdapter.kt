/*
 * Turns notice records into one-line rows of company name plus a status text. The fragment starts
 * it empty and grows it through addDatas, one page per response.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse

class EnterpriseNoticeListAdapter(private val activity: Activity, datas:ArrayList<NewsGetBusinessNewsListResponse.NoticeData>)  : RecyclerView.Adapter<EnterpriseNoticeListAdapter.ViewHolder>() {
    /**
     * Copies the given records so later appends never touch the caller's list.
     */
    private val mDatas=ArrayList<NewsGetBusinessNewsListResponse.NoticeData>().apply {
        addAll(datas)
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvNoticeContent: TextView =itemView.findViewById(R.id.tvNoticeContent)
    }

    /**
     * Only appends; nothing here clears or replaces rows, so the same page must not be delivered
     * twice.
     */
    fun addDatas(datas:ArrayList<NewsGetBusinessNewsListResponse.NoticeData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_enterprise_notice,parent,false))
    }

    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row text is the company name followed by a status: flag "0" picks the first text, and
        // any other value, null included, picks the second.
        holder.tvNoticeContent.text="${mDatas[position].companyName}${if(mDatas[position].flag=="0") "注册成功" else "注销成功"}"
    }
}
