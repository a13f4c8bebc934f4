/*
 * Shows a user's orders as rows of item_mine_order and sends row taps and button taps back to the
 * caller by position. setNewData swaps in the whole list and removeItem drops one entry. In both
 * cases the whole list is then redrawn. onBindViewHolder checks each item's runtime type and fills
 * four text views from that type's fields. It then shows delete, pay or invoice buttons based on
 * that item's status values. The OnItemClickListener gets only the adapter position, so the caller
 * must map it back through getItem, using the same list the adapter holds.
 */
package com.wellalor.zgbmapp.ui.mineOrder

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.MineOrder
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.MiniStationPayOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.PersonalHistoryOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.PersonalUnderWayOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse.MineRegisterOrder
import com.google.gson.Gson

/**
 * The activity is used only as the context for inflating rows. The listener receives every click,
 * keyed by position.
 */
class MineOrderAdapter(private val activity: Activity, private val mOnItemClickListener: OnItemClickListener) :
        RecyclerView.Adapter<MineOrderAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setNewData runs. setNewData stores the
     * caller's list itself, not a copy, so removeItem also changes that caller-owned list.
     */
    private var mData: ArrayList<MineOrder> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_mine_order, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null list becomes an empty one, so the adapter never holds null and getItemCount returns
     * 0.
     */
    fun setNewData(data: ArrayList<MineOrder>?) {
        mData = data ?: ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Returns null outside 0 until size, so a stale position never throws. For example, position 3
     * in a three-item list gives null.
     */
    fun getItem(position: Int): MineOrder? {
        return if (position >= 0 && position < mData.size) {
            mData[position]
        } else null
    }

    /**
     * Removes the first element equal to item; if none matches, the list is unchanged but the full
     * refresh still runs.
     */
    fun removeItem(item: MineOrder) {
        mData.remove(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        Log.e("insert", Gson().toJson(item))

        // Holders are recycled, so every button is hidden first. Without this, a pay button shown
        // for an earlier unpaid row would stay visible on a paid one.
        holder.btnDelete.visibility = View.GONE
        holder.btnPay.visibility = View.GONE
        holder.btnDownInvoice.visibility = View.GONE
        if (item is MiniStationPayOrderDetail) {
            holder.tvCompany.text = item.firmname
            // Only fee_type "3" gets a business label; any other value shows blank text.
            holder.tvBusiness.text = if ("3" == item.fee_type) "微站费用" else ""
            holder.tvDate.text = item.cdate
            if ("1" == item.status) {
                holder.btnDownInvoice.visibility = View.VISIBLE
            }

            // Paid state comes only from receivedmoney: null or "" means unpaid and shows pay and
            // delete, while any text such as "100" means paid with neither button.
            val receivedMoney = item.receivedmoney
            if (receivedMoney.isNullOrEmpty()) {
                holder.tvStatus.text = "未支付"
                holder.btnPay.visibility = View.VISIBLE
                holder.btnDelete.visibility = View.VISIBLE
            } else {
                holder.tvStatus.text = "已支付"
            }
        } else if (item is PersonalHistoryOrderDetail) {
            holder.tvCompany.text = item.firmname
            holder.tvBusiness.text = item.businessName
            holder.tvDate.text = item.cmtime
            holder.tvStatus.text = item.status
            // The invoice button is shown for every business name except these three exact
            // strings; null also counts as "other", so it shows the button.
            if ("续展" != item.businessName && "变更加续展" != item.businessName && "变更" != item.businessName) {
                holder.btnDownInvoice.visibility = View.VISIBLE
            } else {
                holder.btnDownInvoice.visibility = View.GONE
            }
        } else if (item is PersonalUnderWayOrderDetail) {
            holder.tvCompany.text = item.firmName
            holder.tvBusiness.text = item.operType
            holder.tvDate.text = item.date
            holder.tvStatus.text = item.status
            // Either status allows delete, but only the upload-success status also allows pay. The
            // basic-info status gives delete alone.
            if ("基本信息填写成功" == item.status || "上传资料成功" == item.status) {
                holder.btnDelete.visibility = View.VISIBLE
            }
            if ("上传资料成功" == item.status) {
                holder.btnPay.visibility = View.VISIBLE
            }
        } else if (item is MineRegisterOrder) {
            // Register orders get a fixed business label and follow the same delete and pay status
            // rules as the in-progress orders.
            holder.tvCompany.text = item.firmName
            holder.tvBusiness.text = "注册"
            holder.tvDate.text = item.loginDate
            holder.tvStatus.text = item.status
            if ("基本信息填写成功" == item.status || "上传资料成功" == item.status) {
                holder.btnDelete.visibility = View.VISIBLE
            }
            if ("上传资料成功" == item.status) {
                holder.btnPay.visibility = View.VISIBLE
            }
        }

        // Listeners are set again on every bind and capture the position at bind time, so a
        // recycled holder always reports its current row.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener.onItemClick(position)
            }
        })
        holder.btnDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener.onDelete(position)
            }
        })
        holder.btnPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener.onPay(position)
            }
        })
        holder.btnDownInvoice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener.onDownInvoice(position)
            }
        })
    }


    /**
     * Views are looked up once per inflated row and reused on every bind of that holder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCompany: TextView
        var tvBusiness: TextView
        var tvDate: TextView
        var tvStatus: TextView
        var btnDelete: Button
        var btnPay: Button
        var btnDownInvoice: Button

        init {
            this.tvCompany = itemView.findViewById(R.id.tvCompany)
            this.tvBusiness = itemView.findViewById(R.id.tvBusiness)
            this.tvDate = itemView.findViewById(R.id.tvDate)
            this.tvStatus = itemView.findViewById(R.id.tvStatus)
            this.btnDelete = itemView.findViewById(R.id.btnDelete)
            this.btnPay = itemView.findViewById(R.id.btnPay)
            this.btnDownInvoice = itemView.findViewById(R.id.btnDownInvoice)
        }
    }

    /**
     * Each callback receives an adapter position, which the caller resolves with getItem.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onDelete(position: Int)

        fun onPay(position: Int)

        fun onDownInvoice(position: Int)
    }
}
