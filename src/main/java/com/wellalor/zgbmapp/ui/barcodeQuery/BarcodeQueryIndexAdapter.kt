/*
 * Shows barcode query records in a RecyclerView. Callers fill it with addData or empty it with
 * reset, and each of these redraws the whole list. onBindViewHolder fills one row with its title,
 * type, formatted creation date and answered status. Row taps are reported to the
 * OnItemClickListener as positions, which getItem can turn back into records.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse.ConsultData
import com.wellalor.zgbmapp.util.DateFormatUtil

class BarcodeQueryIndexAdapter(private val activity: Activity, private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<BarcodeQueryIndexAdapter.ViewHolder>() {
    /**
     * Backing list in display order; only addData and reset change it, and getItemCount reports
     * its size.
     */
    private val mDatas = ArrayList<ConsultData>()


    /**
     * Appends after existing rows rather than replacing them, so loads accumulate; for example, 40
     * rows plus another 40 gives 80 rows.
     */
    fun addData(datas: List<ConsultData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    fun reset() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView
        val tvTitle: TextView
        val tvDate: TextView
        val tvStatus: TextView
        init {
            tvType = itemView.findViewById(R.id.tvType) as TextView
            tvTitle = itemView.findViewById(R.id.tvTitle) as TextView
            tvDate = itemView.findViewById(R.id.tvDate) as TextView
            tvStatus = itemView.findViewById(R.id.tvStatus) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeQueryIndexAdapter.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_barcode_query_index, parent, false)
        return ViewHolder(view)
    }

    fun getItem(position: Int): ConsultData? {
        // The range check makes out-of-range positions such as -1 or size yield null instead of
        // throwing.
        return if (position in 0 until mDatas.size) {
            mDatas[position]
        } else null
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        holder.tvTitle.text = data.name
        holder.tvType.text = data.typeName
        holder.tvDate.text= "提问时间：" + DateFormatUtil.getDateToStringDay(data.createTime)
        // Putting the constant first also handles a null ifReply, which falls to the unanswered
        // branch; any value other than "1" counts as unanswered.
        if ("1" == data.ifReply) {
            holder.tvStatus.text = "已回答"
            holder.tvStatus.setTextColor(Color.parseColor("#F26334"))
        } else {
            holder.tvStatus.text = "未回答"
            holder.tvStatus.setTextColor(Color.parseColor("#999999"))
        }
        // A new listener is set on every bind, replacing the one left from the row's previous use,
        // and it reports the position this bind received.
        holder.itemView.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                mOnItemClickListener.onItemClick(position)
            }
        })
    }
}
