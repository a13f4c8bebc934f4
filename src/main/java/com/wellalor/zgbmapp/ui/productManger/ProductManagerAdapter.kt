/*
 * Shows a list of products in a RecyclerView, one swipeable row per item, and passes row taps and
 * delete taps back to the caller through OnDeleteListener. The adapter keeps its own copy of the
 * rows in mDatas. addDatas, resetDatas, removeAt and reset append to, replace, shrink or clear
 * that copy and then trigger a full rebind. The search flag set by setForSearch takes effect only
 * when a row is next bound, because onBindViewHolder reads it to turn swiping off.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.daimajia.swipe.SwipeLayout

class ProductManagerAdapter(
    val activity: Activity,
    datas: ArrayList<ProductGetProductResponse.ProductData>,
    private var mOnDeleteListener: OnDeleteListener
) :
    RecyclerView.Adapter<ProductManagerAdapter.ViewHolder>() {
    val mDatas = ArrayList<ProductGetProductResponse.ProductData>()
    private var mIsForSearch = false

    init {
        // Copies the caller's list, so later changes to that list do not reach the adapter unless
        // they go through addDatas or resetDatas.
        mDatas.addAll(datas)
    }

    fun setForSearch(isForSearch: Boolean) {
        mIsForSearch = isForSearch
    }

    fun addDatas(datas: List<ProductGetProductResponse.ProductData>) {
        mDatas.addAll(datas)
        this.notifyDataSetChanged()
    }

    fun resetDatas(datas: List<ProductGetProductResponse.ProductData>) {
        mDatas.clear()
        mDatas.addAll(datas)
        this.notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        mDatas.removeAt(position)
        // A full refresh rather than notifyItemRemoved rebinds every visible row, which refreshes
        // the position each delete listener captured. Without it, rows below the removed one would
        // report stale indexes.
        this.notifyDataSetChanged()
    }

    fun reset() {
        mDatas.clear()
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_product_manage, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        holder.tvProductType.text = itemData.unspsc
        // Example: cnName "Apple" with enName "Fuji" shows "Apple(Fuji)", while a null or empty
        // enName shows cnName alone.
        holder.tvProductName.text = if (TextUtils.isEmpty(itemData.enName)) {
            itemData.cnName
        } else {
            itemData.cnName + "(" + itemData.enName + ")"
        }
        holder.tvProductCode.text = "商品条码 " + itemData.gtin

        holder.tvDelete.setOnClickListener {
            // position is the index at bind time, captured in the closure, so it matches mDatas
            // only while every change to the list is followed by a rebind.
            mOnDeleteListener.onDelete(position, itemData)
        }

        holder.rlProduct.setOnClickListener {
            mOnDeleteListener.onItemClick(itemData)
        }

        if (mIsForSearch) {
            holder.swipeLayout.isSwipeEnabled = false
        }
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipeLayout)
        val tvDelete: TextView = itemView.findViewById(R.id.tvDelete)
        val rlProduct: RelativeLayout = itemView.findViewById(R.id.rlProduct)
        val tvProductType: TextView = itemView.findViewById(R.id.tvProductType)
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        val tvProductCode: TextView = itemView.findViewById(R.id.tvProductCode)


    }

    interface OnDeleteListener {
        fun onItemClick(itemData: ProductGetProductResponse.ProductData)
        fun onDelete(position: Int, itemData: ProductGetProductResponse.ProductData)
    }
}
