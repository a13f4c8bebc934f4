/*
 * A RecyclerView adapter that lists orders, showing each order's number, count, time and status
 * text, and showing action buttons that depend on the status. All data lives in mData: addData
 * appends, setNewData replaces, removeItem deletes and reset clears. Each of these calls
 * notifyDataSetChanged, so every row is bound again. Taps are reported to OnItemListener as
 * positions, which the host can turn back into orders with getItem.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse

class FilmOrderAdapter(val activity: Activity, private val mOnItemListener: OnItemListener) :
    RecyclerView.Adapter<FilmOrderAdapter.FilmOrderViewHolder>() {
    /**
     * setNewData stores the caller's list object itself, so later changes the caller makes to that
     * list show up here.
     */
    private var mData = ArrayList<GetOrderListResponse.Order>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilmOrderViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_film_order, parent, false)
        return FilmOrderViewHolder(view)
    }

    /**
     * A null list is ignored. Otherwise the items go after the existing ones, so 10 rows plus 10
     * new ones gives 20.
     */
    fun addData(data: ArrayList<GetOrderListResponse.Order>?) {
        if (null != data) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * A null list gives an empty list.
     */
    fun setNewData(data: ArrayList<GetOrderListResponse.Order>?) {
        mData = data ?: ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Removes the first element equal to item. If no element matches, the list stays the same but
     * is still redrawn.
     */
    fun removeItem(item: GetOrderListResponse.Order) {
        mData.remove(item)
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside 0 until size, such as -1 or size.
     */
    fun getItem(position: Int): GetOrderListResponse.Order? {
        if (position in 0 until mData.size) {
            return mData[position]
        }
        return null
    }

    fun reset() {
        mData.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: FilmOrderViewHolder, position: Int) {
        val order = mData[position]
        holder.tvTitle.text = order.sn
        holder.tvNum.text = "X${order.goodCount}"
        holder.tvTime.text = order.createTime
        // "20" shows the operate row with delete and pay. "23" shows it with film download only.
        // "22" and any other status hide the row, and other statuses also clear the label. Holders
        // are reused, so every branch that shows the row sets all three buttons explicitly.
        when (order.orderStatus) {
            "20" -> {
                holder.tvStatus.text = "待支付"
                holder.llOperate.visibility = View.VISIBLE
                holder.btnDelete.visibility = View.VISIBLE
                holder.btnPay.visibility = View.VISIBLE
                holder.btnDownFilm.visibility = View.GONE
            }
            "22" -> {
                holder.tvStatus.text = "制作中"
                holder.llOperate.visibility = View.GONE
            }
            "23" -> {
                holder.tvStatus.text = "制作完成"
                holder.llOperate.visibility = View.VISIBLE
                holder.btnDelete.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnDownFilm.visibility = View.VISIBLE
            }
            else -> {
                holder.tvStatus.text = ""
                holder.llOperate.visibility = View.GONE
            }
        }
        // The invoice button is hidden only when invoiceStatus is exactly "0"; a null status or
        // any other value shows it.
        holder.btnDownInvoice.visibility = if (order.invoiceStatus == "0") View.GONE else View.VISIBLE
        holder.tvTime.text = order.createTime
        // Each click lambda captures the position at bind time. Every change to the data calls
        // notifyDataSetChanged, which binds all rows again and refreshes the captured positions.
        holder.itemView.setOnClickListener {
            mOnItemListener.onItemClick(position)
        }
        holder.btnDelete.setOnClickListener {
            mOnItemListener.onDelete(position)
        }
        holder.btnPay.setOnClickListener {
            mOnItemListener.onPay(position)
        }
        holder.btnDownInvoice.setOnClickListener {
            mOnItemListener.onDownInvoice(position)
        }
        holder.btnDownFilm.setOnClickListener {
            mOnItemListener.onDownFilm(position)
        }
    }

    /**
     * Every callback receives an adapter position, not an order; resolve it with getItem.
     */
    interface OnItemListener {
        fun onItemClick(position: Int)

        fun onDelete(position: Int)
        fun onPay(position: Int)
        fun onDownInvoice(position: Int)
        fun onDownFilm(position: Int)
    }

    /**
     * Finds the row views once per holder, and they are reused each time the holder is bound.
     */
    inner class FilmOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var llOperate: LinearLayout = itemView.findViewById(R.id.llOperate)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var tvNum: TextView = itemView.findViewById(R.id.tvNum)
        var btnDelete: Button = itemView.findViewById(R.id.btnDelete)
        var btnPay: Button = itemView.findViewById(R.id.btnPay)
        var btnDownInvoice: Button = itemView.findViewById(R.id.btnDownInvoice)
        var btnDownFilm: Button = itemView.findViewById(R.id.btnDownFilm)
    }
}
