/*
 * Adapter that copies the given strings and inflates one item_questionnaire row per string. Rows
 * are created in onCreateViewHolder and filled in onBindViewHolder, which puts the string in the
 * row's title. A tap on a row reports its position to the listener passed to the constructor.
 */
package com.wellalor.zgbmapp.ui.mineQuestionnaire

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R

class MineQuestionnaireAdapter(private val activity: Activity,datas: List<String>, private val mOnItemClickListener: OnItemClickListener) :RecyclerView.Adapter<MineQuestionnaireAdapter.ViewHolder>(){
    /**
     * The adapter keeps its own copy of the list, so later changes to the caller's list do not
     * change the rows.
     */
    private val mDatas = ArrayList<String>()

    init {
        mDatas.addAll(datas)
    }
    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }
    override fun getItemCount(): Int = mDatas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineQuestionnaireAdapter.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_questionnaire, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: MineQuestionnaireAdapter.ViewHolder, position: Int) {
        holder.tvTitle.text = mDatas[position]
        // Each bind sets a new click listener, so a recycled row reports the position it was bound
        // to most recently.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOnItemClickListener.onItemClick(position)
            }
        })
    }
    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvTitle : TextView = itemView.findViewById(R.id.tvTitle)
        val tvBranch : TextView = itemView.findViewById(R.id.tvBranch)
        val tvDate : TextView = itemView.findViewById(R.id.tvDate)
        val tvStatus : TextView = itemView.findViewById(R.id.tvStatus)
    }
}
