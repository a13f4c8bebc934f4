/*
 * Shows UNCategoryData rows in a RecyclerView, or a single "no result" row when it has none. The
 * adapter keeps its own list in mDatas, and getItemCount, getItemViewType and onBindViewHolder all
 * branch on whether that list is empty. reset empties the list and addDatas appends to it, and
 * both redraw every row, so a new search calls reset and then addDatas. A tap on a row passes that
 * row's data to onItemClickListener.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.UNCategoryData

class UNCategorySearchAdapter(
    private val activity: Activity,
    datas: ArrayList<UNCategoryData>,
    var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a separate list, so later adds or removals on the caller's list do not change what
     * is shown.
     */
    private val mDatas = ArrayList<UNCategoryData>()

    val VIEW_TYPE_ITEM = 0x0201
    val VIEW_TYPE_EMPTY = 0x0202

    init {
        mDatas.addAll(datas)
    }


    fun reset(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun addDatas(datas: ArrayList<UNCategoryData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than VIEW_TYPE_ITEM gets the empty layout.
        if (viewType == VIEW_TYPE_ITEM){
            val view = LayoutInflater.from(activity).inflate(R.layout.item_un_category, parent, false)
            return ViewHolder(view)

        }else{
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_empty_no_result, parent, false)
            return EmptyViewHolder(view)
        }

    }

    override fun getItemCount(): Int {

        // an empty list still shows one "no result" row
        return if (mDatas.size == 0){
            1
        }else{
            mDatas.size
        }
    }

    /**
     * The type depends only on whether the list is empty, not on the position, so with no data the
     * single position 0 becomes the empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDatas.size == 0) {
            VIEW_TYPE_EMPTY
        }else{
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row has nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_ITEM){
            holder as ViewHolder

            val itemData = mDatas[position]

            // A tier from "1" to "4" maps to its level label, and any other value leaves the text
            // blank.
            holder.tvCategoryLevel.text = when(itemData.tier){
                "1" -> "一级"
                "2" -> "二级"
                "3" -> "三级"
                "4" -> "四级"
                else -> ""
            }

            // Code and name are joined by one space, e.g. classCode "A1" and className "B" give
            // "A1 B".
            holder.tvCategroy.text = "${itemData.classCode} ${itemData.className}"

            // The listener is set again on every bind, so a recycled view reports the row it
            // currently shows.
            holder.itemView.setOnClickListener {

                onItemClickListener.onSelectCategory(itemData)
            }


        }
    }


    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvCategoryLevel: TextView = itemView.findViewById(R.id.tvCategoryLevel)
        val tvCategroy: TextView = itemView.findViewById(R.id.tvCategroy)


    }

    inner class EmptyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)




    interface OnItemClickListener {
        fun onSelectCategory(categoryData: UNCategoryData)
    }
}
