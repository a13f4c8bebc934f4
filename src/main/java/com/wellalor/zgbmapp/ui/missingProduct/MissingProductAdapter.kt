/*
 * Binds correction records to list rows, keeping its own list that the activity appends pages to
 * or clears. Each row shows the source, the barcode, a date chosen by the record's levels value
 * and, for fake or off-shelf records, a status icon. A tap hands that row's record to the
 * listener, which the activity uses to open its action sheet.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse.CorrectProductData

class MissingProductAdapter(
        private val activity: Activity,
        datas: List<CorrectProductData>,
        private val mOnItemHandlerListener: OnItemHandlerListener
) : RecyclerView.Adapter<MissingProductAdapter.ViewHolder>() {

    /**
     * The constructor's list is copied in, so later changes to the caller's list do not show here.
     */
    private val mDatas = ArrayList<CorrectProductData>()
    /**
     * levels is compared as a string, so a record must carry "0", not a number, to count as
     * unhandled.
     */
    private val LEVELS_UNHANDLE = "0"
    private val LEVELS_HAS_ADDITIONAL = "1"

    //"-1"   商品状态修改为假的
    private val LEVELS_FAKE = "-1"

    //-2   商品状态修改为下线的
    private val LEVELS_DOWN = "-2"

    init {
        mDatas.addAll(datas)
    }

    /**
     * Appends after the existing rows and redraws the whole list.
     */
    fun addDatas(datas: List<CorrectProductData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    fun reset() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_missing_product, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas.get(position)

        holder.tvProductOrigin.text = itemData.source.trim()
        holder.tvProductCode.text = "商品条码：" + itemData.gtin

        // Unhandled records show addDate; any other level, for example "1", shows updatetime.
        holder.tvDate.text = if (itemData.levels == LEVELS_UNHANDLE) itemData.addDate
        else itemData.updatetime

        // Only the fake and down levels show a status icon; every other level hides it.
        when (itemData.levels) {
            LEVELS_UNHANDLE -> {
                holder.ivStatus.visibility = View.GONE
            }

            //"-1"   商品状态修改为假的
            LEVELS_FAKE -> {
                holder.ivStatus.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.mipmap.icon_product_fake)
            }

            //-2   商品状态修改为下线的
            LEVELS_DOWN -> {
                holder.ivStatus.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.mipmap.icon_product_down)
            }

            else -> holder.ivStatus.visibility = View.GONE
        }

        // Set again on every bind so a recycled row reports the record it currently shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnItemHandlerListener.onHandleAction(itemData)
            }
        })
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProductOrigin: TextView = itemView.findViewById(R.id.tvProductOrigin)
        val tvProductCode: TextView = itemView.findViewById(R.id.tvProductCode)
        val ivStatus: ImageView = itemView.findViewById(R.id.ivStatus)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    interface OnItemHandlerListener {
        fun onHandleAction(itemData: CorrectProductData)
    }
}
