/*
 * Lists question hints followed by one extra row that always sits last and opens the submit flow.
 * getItemViewType marks the final position as the submit row, so the item count is the data size
 * plus one. Hint rows highlight the first occurrence of the current keyword in orange. Clicks are
 * forwarded to the OnItemClickListener supplied by the owning activity.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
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
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListResponse

class BarcodeQueryHintAdapter(val activity: Activity, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDatas = arrayListOf<GetFindQuestionListResponse.QuestionData>()
    /**
     * A fixed default keyword used until setKeyword is called.
     */
    private var mKeyWord = "测试"

    fun setNewData(data: ArrayList<GetFindQuestionListResponse.QuestionData>?) {
        // A null list becomes an empty one, so the count drops to 1 and only the submit row
        // remains.
        mDatas = data ?: arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * Only stores the keyword without redrawing rows. It returns this so calls can be chained.
     */
    fun setKeyword(keyWord: String): BarcodeQueryHintAdapter {
        mKeyWord = keyWord
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_QUERY_HINT) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_barcode_query_hint, parent, false)
            QueryHintViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_barcode_query_to_submit, parent, false)
            ToQueryViewHolder(view)
        }
    }

    /**
     * For example, 3 hints give 4 rows, and position 3 is the submit row.
     */
    override fun getItemCount(): Int = mDatas.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d(TAG, "position---$position---type---${getItemViewType(position)}")
        if (getItemViewType(position) == TYPE_QUERY_HINT) {
            holder as QueryHintViewHolder
            // This is safe here because hint rows occupy positions 0 until mDatas.size - 1.
            val item = mDatas[position]
            val hintTitle = item.name
            val sp = SpannableString(hintTitle)
            // Only the first match is coloured. For example, the name "abcab" with keyword "ab"
            // colours characters 0 to 2. A null name throws here.
            if (hintTitle?.contains(mKeyWord)!!) {
                sp.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.orange)),
                        hintTitle.indexOf(mKeyWord), hintTitle.indexOf(mKeyWord) + mKeyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.tvQueryHint.text = sp

            // The listener is replaced on each bind, so a recycled view always reports the item it
            // currently shows.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onItemClickListener.onSelect(item)
                }

            })
        } else {
            holder as ToQueryViewHolder
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener.onQuerySubmit()
                }
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This depends on getItemCount, so the last position is the submit row even when the list
        // is empty.
        return if (position == itemCount - 1) TYPE_QUERY_TO_SUBMIT else TYPE_QUERY_HINT
    }

    inner class QueryHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHint: ImageView = itemView.findViewById(R.id.ivHint)
        var tvQueryHint: TextView = itemView.findViewById(R.id.tvQueryHint)
    }

    inner class ToQueryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvToQuery: TextView = itemView.findViewById(R.id.tvToQuery)
    }

    companion object {
        /**
         * These values only need to differ from each other; RecyclerView uses them to choose the
         * layout in onCreateViewHolder.
         */
        var TYPE_QUERY_HINT = 0x101
        var TYPE_QUERY_TO_SUBMIT = 0x102

        var TAG = "Adapter"
    }

    interface OnItemClickListener {
        fun onQuerySubmit()
        fun onSelect(itemData: GetFindQuestionListResponse.QuestionData)
    }
}
