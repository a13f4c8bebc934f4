/*
 * Keeps its own list of code rows, grows it through addDatas, and binds each row's code, company
 * name and status text on an alternating background.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.CodeItemData

class BarcodeCheckResultAdapter(datas: ArrayList<CodeItemData>, var activity: Activity) : RecyclerView.Adapter<BarcodeCheckResultAdapter.ViewHolder>() {
    /**
     * The constructor list is copied in, so later changes to the caller's list are not shown.
     */
    private val mDatas:ArrayList<CodeItemData> = ArrayList()

    init {
        mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<CodeItemData>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view=LayoutInflater.from(activity).inflate(R.layout.item_barcode_check,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data=mDatas[position]
        holder.tvCode.text =data.code
        holder.tvCompantName.text=data.companyName
        // A logoutFlag of "0" gives the first label; any other value, null included, gives the
        // second.
        holder.tvStatus.text=if (data.logoutFlag=="0") "有效" else "无效"
        // Rows 0, 2, 4 get the tinted colour and odd rows get white.
        holder.itemView.setBackgroundColor(if (position%2==1) Color.WHITE else Color.parseColor("#F8F8F8"))

    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
         var tvCode: TextView =itemView.findViewById(R.id.tvCode)
         var tvCompantName: TextView =itemView.findViewById(R.id.tvCompantName)
         var tvStatus: TextView =itemView.findViewById(R.id.tvStatus)
     }
}
