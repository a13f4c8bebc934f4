/*
 * Keeps its own list of tax category rows, shows each one as its tariff item and product name, and
 * passes taps to the listener. Rows are only appended through addDatas or cleared through reset,
 * and each change redraws the whole list.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.TaxCategoryData

class TaxCategroySearchAdapter(private val activity: Activity, datas: ArrayList<TaxCategoryData>, var onItemClickListener: TaxCategroySearchAdapter.OnItemClickListener) : RecyclerView.Adapter<TaxCategroySearchAdapter.ViewHolder>() {
    /**
     * Starts as a copy of the constructor's list, so later changes to the caller's list do not
     * show here.
     */
    private val mDatas = arrayListOf<TaxCategoryData>()


    init {
        mDatas.addAll(datas)
    }

    /**
     * The search handlers call this before a new query so the old results disappear.
     */
    fun reset() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    /**
     * New rows always go to the end, which keeps earlier pages above later ones.
     */
    fun addDatas(datas: ArrayList<TaxCategoryData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onSelectCategory(categoryData: TaxCategoryData)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategroy = itemView.findViewById<TextView>(R.id.tvCategroy)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]

        // For example, tariffItem "0101" with productName "Horses" is shown as "0101 Horses".
        holder.tvCategroy.text = itemData.tariffItem + " " + itemData.productName
        // Each bind sets a new listener that captures the row at this position.
        holder.itemView.setOnClickListener {
            onItemClickListener.onSelectCategory(itemData)
        }
    }


}
