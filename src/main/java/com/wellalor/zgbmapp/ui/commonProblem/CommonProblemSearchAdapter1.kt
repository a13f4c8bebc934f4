/*
 * Shows search results as highlighted question titles, followed by one extra row that leads to the
 * barcode query submit screen. getItemCount adds one to the data size and getItemViewType marks
 * the last position as the submit row. That lets onBindViewHolder index mDatas directly at every
 * other position. setNewData replaces the list and redraws it; setKeyword only stores the text to
 * color, which takes effect on the next bind.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQuerySubmitActivity
import com.wellalor.zgbmapp.ui.commonProblem.entity.QuestionEntity
import com.wellalor.zgbmapp.util.BusinessConst

class CommonProblemSearchAdapter1(
    val activity: Activity,
    val onItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Never null, because setNewData swaps a null list for an empty one.
     */
    private var mDatas:ArrayList<QuestionEntity> = arrayListOf()
    private var mKeyWord = ""

    companion object {
        /**
         * The two view type ids only have to differ from each other.
         */
        var TYPE_QUERY_HINT = 257
        var TYPE_QUERY_TO_SUBMIT = 258
        var TAG = "Adapter"
    }

    fun setNewData(data:ArrayList<QuestionEntity>?){
        mDatas = data ?: arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * Does not notify; the activity sets the keyword before the matching reply arrives, so the
     * following setNewData redraws with it.
     */
    fun setKeyword(keyWord:String):CommonProblemSearchAdapter1{
        mKeyWord = keyWord
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_QUERY_HINT){
            val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_barcode_query_hint,parent,false)
            QueryHintViewHolder(itemView)
        }else{
            val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_barcode_query_to_submit,parent,false)
            ToQueryViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        // For example, three results give four rows: positions 0 to 2 are questions and 3 is the
        // submit row, and no results still give one row.
        return mDatas.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d(TAG,"position---$position---type---${getItemViewType(position)}")
        if (getItemViewType(position) == TYPE_QUERY_HINT){
            holder as QueryHintViewHolder
            val item = mDatas[position]
            val string = item.name
            val sp = SpannableString(string)
            // Only the first occurrence is colored: the title "how to scan a code" with keyword
            // "scan" gets a span from 7 to 11.
            if (string != null && string.contains(mKeyWord)){
                sp.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(R.color.orange)),
                    string.indexOf(mKeyWord),
                    string.indexOf(mKeyWord) + mKeyWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.tvQueryHint.text = sp
            holder.itemView.setOnClickListener {
                onItemClickListener.onSelect(item)
            }
        }else{
            holder as ToQueryViewHolder
            // User type 0 hides the submit row; for any other type a tap opens the submit screen.
            if (BusinessConst.getUserType(activity.applicationContext) == 0){
                holder.itemView.visibility = View.GONE
            }else {
                holder.itemView.setOnClickListener {
                    activity.startActivity(Intent(activity,BarcodeQuerySubmitActivity::class.java))
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Compares against itemCount, so with an empty list position 0 is already the submit row.
        return if (position == itemCount - 1){
            TYPE_QUERY_TO_SUBMIT
        }else{
            TYPE_QUERY_HINT
        }
    }

    inner class QueryHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHint: ImageView = itemView.findViewById(R.id.ivHint)
        var tvQueryHint: TextView = itemView.findViewById(R.id.tvQueryHint)
    }

    inner class ToQueryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvToQuery: TextView = itemView.findViewById(R.id.tvToQuery)
    }

    interface OnItemClickListener {
        fun onSelect(itemData:QuestionEntity)
    }
}
