/*
 * Lists NetContentData entries as checkboxes, with a row checked when its cname equals a stored
 * name. That name starts as the keyword passed to the constructor and is kept in itemPosition. A
 * tap stores the tapped cname, tells the listener, then redraws every row so the check moves to
 * the new match. reset and addDatas clear or extend the adapter's own copy of the list.
 */
package com.wellalor.zgbmapp.ui.categroySearch.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData

class NetContentAdapter(
    private val activity: Activity,
    datas: ArrayList<NetContentData>,
    var onItemClickListener: OnItemClickListener,
    keyword: String
) : RecyclerView.Adapter<NetContentAdapter.ViewHolder>() {

    private val mDatas = ArrayList<NetContentData>()
    /**
     * This holds a cname, not an index; if no row's cname matches, no row is checked.
     */
    private var itemPosition = keyword

    init {
        mDatas.addAll(datas)
    }


    fun reset(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun addDatas(datas: ArrayList<NetContentData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val view = LayoutInflater.from(activity).inflate(R.layout.item_net_content, parent, false)
            return ViewHolder(view)


    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val itemData = mDatas[position]

        holder.cbNetContent.text = itemData.cname



        // The check state is set on every bind so a recycled view does not keep an old state.
        holder.cbNetContent.isChecked = itemPosition == itemData.cname
        holder.cbNetContent.setOnClickListener {

            itemPosition = itemData.cname
            onItemClickListener.onSelectNetContent(itemData)

            // The full redraw unchecks the row that was selected before.
            notifyDataSetChanged()

        }

    }

    override fun getItemCount(): Int {


       return mDatas.size
    }


    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cbNetContent: CheckBox = itemView.findViewById(R.id.cbNetContent)




    }



    interface OnItemClickListener {
        fun onSelectNetContent(data: NetContentData)
    }
}
