/*
 * Backs the order barcode list. It holds CodeDetail rows in mData, shows each code in a swipeable
 * row, and reports a tap on a row's remove button to the OnItemDeleteListener by position. The
 * adapter only reports the tap; the listener decides whether to delete and later calls removeItem.
 * Every change to the data redraws the whole list with notifyDataSetChanged.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.daimajia.swipe.SwipeLayout

class OrderCodeListAdapter(private val mOnItemDeleteListener: OnItemDeleteListener) : RecyclerView.Adapter<OrderCodeListAdapter.OrderCodeListViewHolder>() {

    private var mData : ArrayList<GetOrderDetailResponse.CodeDetail> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCodeListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_order_code_list, parent, false)
        return OrderCodeListViewHolder(itemView)
    }

    fun addData(datas: List<GetOrderDetailResponse.CodeDetail>) {
        mData.addAll(datas)
        notifyDataSetChanged()
    }


    fun setNewData(data: ArrayList<GetOrderDetailResponse.CodeDetail>?) {
        // The given list is stored as is, not copied, so later changes to it by the caller show up
        // here. A null argument becomes an empty list.
        mData = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun removeItem(item: GetOrderDetailResponse.CodeDetail) {
        // Removes only the first entry equal to item.
        mData.remove(item)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): GetOrderDetailResponse.CodeDetail? {
        // Out-of-range positions yield null instead of throwing.
        if (position >= 0 && position < mData.size) {
            return mData[position]
        }
        return null
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: OrderCodeListViewHolder, position: Int) {
        mData[position].let {
            holder.tvCode.text = it.code
            holder.tvRemove.setOnClickListener {
                holder.swipeLayout.close()
                // position is captured at bind time. Every data change calls notifyDataSetChanged,
                // which rebinds the rows, so visible rows report current positions.
                mOnItemDeleteListener.onItemDelete(position)
            }
        }
    }

    inner class OrderCodeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvRemove: TextView = itemView.findViewById(R.id.tvRemove)
        var tvCode: TextView = itemView.findViewById(R.id.tvCode)
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipeLayout)
    }

    interface OnItemDeleteListener {
        fun onItemDelete(position: Int)
    }
}
