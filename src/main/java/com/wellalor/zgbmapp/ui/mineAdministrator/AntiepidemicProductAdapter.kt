/*
 * Binds product rows, each showing an image, brand, GTIN and description, to a RecyclerView. The
 * adapter keeps its own copy of the constructor's list and grows it only through addDatas, which
 * appends and then refreshes every row; getItemCount and onBindViewHolder both read that same
 * list.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.AntipidemicProduct
import com.wellalor.zgbmapp.util.ImageUtils

class AntiepidemicProductAdapter(private val activity: Activity, datas: ArrayList<AntipidemicProduct>) : RecyclerView.Adapter<AntiepidemicProductAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent here.
        var view = LayoutInflater.from(activity).inflate(R.layout.item_antiepidemic_product,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Copied, so later changes to the caller's list do not reach the adapter.
     */
    private val mDatas: ArrayList<AntipidemicProduct> = ArrayList(datas)
    fun addDatas(datas:ArrayList<AntipidemicProduct>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        ImageUtils.loadImg(activity,data.imgUrl,R.mipmap.icon_product_empty,holder.ivProduct)
        holder.tvBrand.text = data.brand
        holder.tvNo.text = data.gtin
        holder.tvDesc.text = data.description
    }

    /**
     * Looks up the four row views once per holder, so binding only sets their values.
     */
    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)
        val tvBrand:TextView = itemView.findViewById(R.id.tvBrand)
        val tvNo:TextView = itemView.findViewById(R.id.tvNo)
        val tvDesc:TextView = itemView.findViewById(R.id.tvDesc)
    }

}
