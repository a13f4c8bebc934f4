/*
 * Adapter for the company list that keeps its own list of AntipidemicCompany items and binds each
 * one to a row showing name, contact and phone. The activity appends each loaded page through
 * addDatas, and tapping a row passes that row's item to the OnItemClickListener given at
 * construction.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.AntipidemicCompany

class AntiepidemicCompanyAdapter(private val activity: Activity, datas: ArrayList<AntipidemicCompany>, private val mOnItemClickListener : OnItemClickListener) : RecyclerView.Adapter<AntiepidemicCompanyAdapter.ViewHolder>() {

    /**
     * The constructor's list is copied once, so later changes to the caller's list do not show.
     * New rows arrive only through addDatas.
     */
    private val mDatas = ArrayList<AntipidemicCompany>()
    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<AntipidemicCompany>){
        mDatas.addAll(datas)
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_antiepidemic_company, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvCompanyName.text = itemData.firmName
        holder.tvContact.text = "联系人：${itemData.contanct}"
        holder.tvPhone.text = "手机号：${itemData.phone}"
        // The click listener is replaced on every bind, so a recycled view always reports the item
        // now at its position.
        holder.itemView.setOnClickListener { mOnItemClickListener.onCheckProduct(itemData) }
    }

    interface OnItemClickListener{
        fun onCheckProduct(itemData: AntipidemicCompany)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvCompanyName = itemView.findViewById<TextView>(R.id.tvCompanyName)
        val tvContact = itemView.findViewById<TextView>(R.id.tvContact)
        val tvPhone = itemView.findViewById<TextView>(R.id.tvPhone)
    }
}
