/*
 * RecyclerView adapter that lists code info entries, one row each, showing the code, the remaining
 * count and a labelled effective date. Data enters only through setNewDataWithDeleteFirst, which
 * replaces the whole list and redraws every row; binding reads entries through the bounds-checked
 * getItem.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse

class MineIdentificationCodeAdapter(val activity: Activity) : RecyclerView.Adapter<MineIdentificationCodeAdapter.CodeViewHolder>() {

    /**
     * Filled by copying entries in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val mData: ArrayList<MineGetTcCodeInfoResponse.TcCodeInfo> = ArrayList()


    inner class CodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTcCode: TextView = itemView.findViewById(R.id.tvTcCode)
        val tvRemainCount: TextView = itemView.findViewById(R.id.tvRemainCount)
        val tvEffectiveDate: TextView = itemView.findViewById(R.id.tvEffectiveDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_mine_identification_code, parent, false)
        return CodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CodeViewHolder, position: Int) {
        // Null only for an out-of-range position; the safe calls below then clear the row's texts.
        val item = getItem(position)
        holder.tvTcCode.text = item?.tcCode
        holder.tvRemainCount.text = item?.remainCount
        holder.tvEffectiveDate.text = "有  效  时  间：${item?.effectiveDate}"
    }

    /**
     * Skips the first received entry: three entries from the server show as two rows, and a single
     * entry shows none. Null or empty input just clears the list.
     */
    fun setNewDataWithDeleteFirst(data: List<MineGetTcCodeInfoResponse.TcCodeInfo>?) {
        mData.clear()
        if (data != null && data.isNotEmpty()) {
            mData.addAll(data)
            mData.removeAt(0)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): MineGetTcCodeInfoResponse.TcCodeInfo? {
        if (position < 0 || position >= mData.size) {
            return null
        }
        return mData[position]
    }

}
