/*
 * Shows a list of GpcClassItemData entries in a RecyclerView, with each row's text taken from the
 * item's description, and passes row taps to the OnItemClickListener it is given. The adapter
 * keeps its own copy of the list. The constructor copies the starting data, addDatas appends more,
 * and reset empties it, each followed by a full refresh.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData

class CategoryAdapter1(private val activity: Activity,datas:ArrayList<GpcClassItemData>,var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<CategoryAdapter1.ViewHolder>() {
    /**
     * This is the adapter's own list, filled from the caller's lists but separate from them, so a
     * later change to the caller's list does not reach the adapter until addDatas is called.
     */
    private val mDatas = ArrayList<GpcClassItemData>()

    init {
        mDatas.addAll(datas)
    }

    fun reset(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun addDatas(datas:ArrayList<GpcClassItemData>){
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryAdapter1.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: CategoryAdapter1.ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvCategroy.text = itemData.description
        // The listener is reset on every bind, so a recycled row reports the item now at its
        // position and not the one it showed before.
        holder.itemView.setOnClickListener {
            onItemClickListener.onSelectCategory(itemData)
        }
    }

    public inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategroy = itemView.findViewById<TextView>(R.id.tvCategroy)
    }


    interface OnItemClickListener{
        fun onSelectCategory(categoryData: GpcClassItemData)
    }
}
