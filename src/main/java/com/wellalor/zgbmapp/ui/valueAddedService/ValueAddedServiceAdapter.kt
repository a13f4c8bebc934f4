/*
 * Shows one flat list that mixes String section titles with ValueAddServiceEntity rows, choosing
 * each row's layout purely from its position. The constructor and refershDatas copy the list and
 * record where the "增值服务" title sits. getItemViewType compares positions with that index,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element and
 * fills the views. Rows before that title get the compact owned-service layout, rows after it the
 * full layout with intro, price and status button, and taps go to the supplied
 * OnItemClickListener.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.valueAddedService.entity.ValueAddServiceEntity
import com.bumptech.glide.Glide

class ValueAddedServiceAdapter(
        val activity : Activity,
        datas: List<Any>,
        var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three view types only need distinct values, since getItemViewType returns them and the
     * create and bind methods branch on them.
     */
    companion object {
        val TAG = "Adapter"

        var TYPE_TITLE = 0x0101

        var TYPE_SERVICE_MINE = 0x0102

        var TYEE_SERVICE_ALL = 0x0103
    }

    /** 我拥有的增值服务 标题 的 下标 **/
    private var mTitleMineIndex: Int = 0

    /** 所有增值服务 标题 的 下标 **/
    private var mTitleAllIndex: Int = 0

    /**
     * Filled by copying the caller's elements, so later changes to the caller's list are not seen
     * until refershDatas is called.
     */
    private val mDatas = mutableListOf<Any>()

    init {
        mDatas.addAll(datas)
        var index = 0
        for (ds in mDatas) {
            // The loop does not stop at a match, so with several "增值服务" strings the last one's
            // position is used; with none the index stays 0.
            if (ds is String && ds  == "增值服务") {
                mTitleAllIndex = index
            }
            index++
        }
    }

    /**
     * 刷新数据
     */
    fun refershDatas(datas: List<Any>) {
        // The index is reset to 0 and then set only on a match, as in init. It is rebuilt before
        // notifyDataSetChanged so that rebinding uses
        // the new positions.
        mDatas.clear()
        mDatas.addAll(datas)

        mTitleAllIndex = 0
        var index = 0
        for (ds in mDatas) {
            if (ds is String && ds == "增值服务") {
                mTitleAllIndex = index
            }
            index++
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d(TAG, "---viewType----" + viewType)
        if (viewType == TYPE_SERVICE_MINE) {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_value_added_service_available, parent, false)
            return AvailableViewHolder(view)
        } else if (viewType == TYEE_SERVICE_ALL) {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_value_added_service_unavailable, parent, false)
            return UnavailableViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_value_added_service_title, parent, false)
            return TitleViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from position rather than read from the holder; it agrees with
        // the holder created for this row as long as mDatas and the indices only change through
        // refershDatas.
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_TITLE) {
            // 标题（【我拥有的】，【全部增值服务】）
            val titleViewHolder = holder as TitleViewHolder

            // Titles must be Strings and every other position a ValueAddServiceEntity, otherwise
            // this cast or the ones below throw ClassCastException.
            val value = mDatas[position] as String

            titleViewHolder.tvTitle.setText(value)

        } else if (itemViewType == TYPE_SERVICE_MINE) {
            //  我拥有的增值服务
            val availableViewHolder = holder as AvailableViewHolder

            val itemData = mDatas[position] as ValueAddServiceEntity

            availableViewHolder.tvServiceName.setText(itemData.name)

            Glide.with(activity)
                .load(itemData.imgUrl)
                .into(availableViewHolder.ivService)

            // Reattached on every bind because holders are recycled; it captures this row's
            // itemData, so a reused view never reports the entity it showed before.
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(itemData)
            }

        } else if (itemViewType == TYEE_SERVICE_ALL) {
            // 所有增值服务
            val unavailableViewHolder = holder as UnavailableViewHolder

            val itemData = mDatas[position] as ValueAddServiceEntity

            unavailableViewHolder.tvServiceName.setText(itemData.name)

            unavailableViewHolder.tvServiceIntro.setText(itemData.intro)

            unavailableViewHolder.tvServicePrice.setText("\u00A5" + itemData.price)

            Glide.with(activity)
                .load(itemData.imgUrl)
                .into(unavailableViewHolder.ivService)

            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(itemData)
            }

            // Only full-list rows get this listener, and it fires for every isOpen value, so the
            // receiver must check isOpen itself.
            unavailableViewHolder.tvStatus.setOnClickListener {
                onItemClickListener.onSatusButtonClick(itemData)
            }


            //增值服务开通状态[0：显示“开通”；2：显示“审核中”；其他：显示“打开”]
            if (itemData.isOpen == 0) {
                unavailableViewHolder.tvStatus.setText("开通")
                unavailableViewHolder.tvStatus.setTextColor(Color.parseColor("#f26334"))
                unavailableViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_button_service_unavailable)

            } else if (itemData.isOpen == 2) {
                unavailableViewHolder.tvStatus.setText("审核中")
                unavailableViewHolder.tvStatus.setTextColor(Color.parseColor("#f26334"))
                unavailableViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_button_service_unavailable)
            } else {
                unavailableViewHolder.tvStatus.setText("打开")
                unavailableViewHolder.tvStatus.setTextColor(Color.parseColor("#ffffff"))
                unavailableViewHolder.tvStatus.setBackgroundResource(R.drawable.bg_button_service_available)
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: for ["我拥有的", A, B, "增值服务", C] mTitleAllIndex is 3, so positions 1 and 2 are
        // owned rows, 4 is a full-list row, and 0 and 3 are titles. mTitleMineIndex is never
        // changed from 0, so position 0 is always a title; without a "增值服务" string, mTitleAllIndex
        // is 0 and every row from 1 on takes the full-list type.
        return if (position > mTitleMineIndex && position < mTitleAllIndex) {// 我拥有
            TYPE_SERVICE_MINE
        } else if (position > mTitleAllIndex) {// 全部
            TYEE_SERVICE_ALL
        } else {// 标题
            TYPE_TITLE
        }
    }

    /**
     * The title layout's root view must itself be a TextView, since itemView is cast to one
     * directly.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle = itemView as TextView
    }

    inner class AvailableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivService: ImageView

        var tvServiceName: TextView

        /**
         * Views are looked up once per holder, so binding only sets values.
         */
        init {
            ivService = itemView.findViewById(R.id.ivService)
            tvServiceName = itemView.findViewById(R.id.tvServiceName)
        }
    }

    inner class UnavailableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivService: ImageView

        var tvServiceName: TextView

        var tvServiceIntro: TextView

        var tvServicePrice: TextView

        var tvStatus: TextView
        
        init {
            ivService = itemView.findViewById(R.id.ivService)
            tvServiceName = itemView.findViewById(R.id.tvServiceName)
            tvServiceIntro = itemView.findViewById(R.id.tvServiceIntro)
            tvServicePrice = itemView.findViewById(R.id.tvServicePrice)
            tvStatus = itemView.findViewById(R.id.tvStatus)
        }
    }

    /**
     * onItemClick fires on a tap anywhere on either kind of service row; onSatusButtonClick fires
     * only from the status view of full-list rows.
     */
    public interface OnItemClickListener {

        public fun onItemClick(itemData: ValueAddServiceEntity)

        public fun onSatusButtonClick(itemData: ValueAddServiceEntity)
    }

}
