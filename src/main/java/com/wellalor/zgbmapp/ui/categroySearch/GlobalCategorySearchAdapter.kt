/*
 * Holds the category rows for the search screen's RecyclerView and reports row taps to a listener;
 * an empty list shows a single no-result row instead. Rows are added only through addDatas and
 * cleared only through reset, and each call is followed by a full refresh.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.GlobalCategoryData

class GlobalCategorySearchAdapter(private val activity: Activity, datas:ArrayList<GlobalCategoryData>,var onItemClickListener:OnItemClickListener):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mDatas:ArrayList<GlobalCategoryData> = arrayListOf()

    /**
     * Two view types: a category row, or the placeholder used when there is no data.
     */
    val VIEW_TYPE_ITEM:Int = 0x0201
    val VIEW_TYPE_EMPTY:Int = 0x0202

    init {
        mDatas.addAll(datas)
    }

    fun reset(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun addDatas(datas: ArrayList<GlobalCategoryData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == VIEW_TYPE_ITEM){
            return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_global_category,parent,false))
        }else{
            return EmptyViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_empty_no_result,parent,false))
        }
    }

    interface OnItemClickListener{
        fun onSelectCategory(categoryData: GlobalCategoryData)
    }

    /**
     * An empty list still reports one item so the placeholder is drawn; three categories report 3.
     */
    override fun getItemCount(): Int {
        return if(mDatas.size == 0) 1 else mDatas.size
    }

    /**
     * The type depends only on whether the list is empty, so position is ignored.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mDatas.size == 0) VIEW_TYPE_EMPTY else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == VIEW_TYPE_ITEM){
            holder as ViewHolder
            // Reached only for the item type, so the list is non-empty here and position indexes
            // mDatas directly.
            val itemData = mDatas[position]
            holder.tvCategroy.text = itemData.code+" "+ itemData.chineseDescription
            holder.tvCategoryLevel.text = itemData.grade
            // The listener is set again on every bind and captures that row's data, so a recycled
            // view reports the category it now shows.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onItemClickListener.onSelectCategory(itemData)
                }

            })
        }
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvCategroy:TextView = itemView.findViewById(R.id.tvCategroy)
        val tvCategoryLevel:TextView = itemView.findViewById(R.id.tvCategoryLevel)
    }

    inner class EmptyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }


}
