/*
 * A RecyclerView adapter that shows search-result strings, colours the first match of a keyword in
 * each row, and passes the tapped row's text to OnItemSelectListener. The constructor copies the
 * given list into mDatas, and both getItemCount and onBindViewHolder read that copy. setKeyword
 * changes the keyword for later binds and returns the adapter so it can be chained.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R

class CommonSearchAdapter(val datas: List<String>, private val activity: Activity, private val mOnItemSelectListener: OnItemSelectListener) : RecyclerView.Adapter<CommonSearchAdapter.ViewHolder>() {

    /**
     * Filled once in init, so later changes to the caller's list do not reach the adapter.
     */
    private val mDatas = ArrayList<String>(0)
    private var mKeyWord = "测试"

    init {
        mDatas.addAll(datas)
    }

    /**
     * Takes effect only for rows bound after the call, because nothing here asks the RecyclerView
     * to rebind.
     */
    fun setKeyword(keyWord: String): CommonSearchAdapter {
        mKeyWord = keyWord
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_common_problem_search, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val displayTextString = mDatas[position]
        val string = SpannableString(displayTextString)
        // Highlight the first occurrence of the search keyword
        if (mKeyWord.isNotEmpty() && displayTextString.contains(mKeyWord)) {
            // Only the first match is coloured: for "reset password help" and keyword "pass",
            // indexOf gives 6, so characters 6 up to 10 turn orange.
            string.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.orange)), displayTextString.indexOf(mKeyWord), displayTextString.indexOf(mKeyWord) + mKeyWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.tvProblem.text = string

        // Set again on every bind so that a recycled holder reports its current row's text.
        holder.itemView.setOnClickListener {
            mOnItemSelectListener.onItemSelectet(displayTextString)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivSelect: ImageView = itemView.findViewById(R.id.ivSelect)//选中文章
        var tvProblem: TextView = itemView.findViewById(R.id.tvProblem)//搜索内容
    }

    interface OnItemSelectListener {
        fun onItemSelectet(content: String)
    }
}
