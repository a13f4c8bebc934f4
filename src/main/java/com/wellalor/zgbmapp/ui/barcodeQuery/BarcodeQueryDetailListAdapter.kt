/*
 * RecyclerView adapter that lists the entries of a consultation dialogue, binding each row as
 * either a question or a reply according to its contentType. It keeps its own copy of the entries,
 * filled in the constructor and replaced as a whole by resetDatas, which redraws every row. Each
 * ViewHolder finds its views once, and onBindViewHolder shows one of the two layouts and hides the
 * other.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.ConsultDialogData

class BarcodeQueryDetailListAdapter(
    private val activity: Activity,
    datas: List<ConsultDialogData>
) : RecyclerView.Adapter<BarcodeQueryDetailListAdapter.ViewHolder>() {

    /**
     * Copying the list means later changes to the caller's list stay invisible until resetDatas is
     * called.
     */
    private val mDatas: ArrayList<ConsultDialogData> = ArrayList()

    init {
        mDatas.addAll(datas)
    }

    fun resetDatas(datas: List<ConsultDialogData>) {
        mDatas.clear()
        mDatas.addAll(datas)
        // A full refresh, so every visible row is rebound, not just the changed ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_barcode_query_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas.get(position)
        // contentType "1" is bound as a question and "2" as a reply; any other value sets nothing,
        // so the row keeps whatever a recycled holder last showed.
        if (data.contentType.equals("1")) {
            holder.llAsk.visibility = View.VISIBLE
            holder.rlReply.visibility = View.GONE
            // Only the row at position 0 is labelled 问; for rows [ask, reply, ask], the third row
            // gets 追问.
            holder.tvQuestionType.text = if (position == 0) "问" else "追问"
            holder.tvQuestionTitle.text = data.content
            holder.tvQuestionDate.text = data.resultTime
        } else if (data.contentType.equals("2")) {
            holder.llAsk.visibility = View.GONE
            holder.rlReply.visibility = View.VISIBLE
            holder.tvAnswerUser.text = data.replyPerson
            holder.tvAnswerDate.text = data.resultTime
            holder.tvAnswerContent.text = data.content
        }
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets text and
     * visibility.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llAsk: LinearLayout = itemView.findViewById(R.id.llAsk)
        val rlReply: RelativeLayout = itemView.findViewById(R.id.rlReply)

        val tvQuestionType: TextView = itemView.findViewById(R.id.tvQuestionType)
        val tvQuestionTitle: TextView = itemView.findViewById(R.id.tvQuestionTitle)
        val tvQuestionDate: TextView = itemView.findViewById(R.id.tvQuestionDate)

        val ivAnswerUser: ImageView = itemView.findViewById(R.id.ivAnswerUser)
        val tvAnswerUser: TextView = itemView.findViewById(R.id.tvAnswerUser)
        val tvAnswerDate: TextView = itemView.findViewById(R.id.tvAnswerDate)
        val tvAnswerContent: TextView = itemView.findViewById(R.id.tvAnswerContent)
    }

}
