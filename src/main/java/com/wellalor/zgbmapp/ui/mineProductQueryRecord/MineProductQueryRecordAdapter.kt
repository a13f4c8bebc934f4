/*
 * Shows product query records in a RecyclerView. The rows given at construction are copied into a
 * list the adapter owns. addDatas appends more rows and reset clears them, and each of these then
 * redraws the whole list. Each row shows a product's description with its gtin, the IP address and
 * the creation day.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.RecordEntity

class MineProductQueryRecordAdapter(
    private val activity: Activity,
    datas: List<RecordEntity>
) : RecyclerView.Adapter<MineProductQueryRecordAdapter.ViewHolder>() {

    /**
     * Holds its own list, so later changes to the caller's list do not change the rows shown.
     */
    private val mDatas: ArrayList<RecordEntity> = ArrayList()

    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<RecordEntity>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Removes every row, so the next addDatas call starts from an empty list.
     */
    fun reset() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_mine_product_query_record,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mDatas[position]

        // For example, description "Milk" and gtin "690123" give "Milk (690123) ", which ends with
        // a space.
        holder.tvProductName.text = entity.description + " ("  + entity.gtin + ") "
        holder.tvIpAddress.text = "IP: " + entity.ip
        holder.tvQueryDate.text = entity.createDay
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        var tvIpAddress: TextView = itemView.findViewById(R.id.tvIpAddress)
        var tvQueryDate: TextView = itemView.findViewById(R.id.tvQueryDate)
    }
}
