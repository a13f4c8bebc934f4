/*
 * Lists the sign-ups for one event, showing name, post and email in swipeable rows. Taps and
 * delete taps are passed on to OnItemClickListener. The adapter keeps its own copy of the rows,
 * and reset replaces that copy and redraws. mOutOfData is fixed at construction and hides the
 * delete action on every row.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoData
import com.daimajia.swipe.SwipeLayout

class CenterEventSignAdapter(
    private val activity: Activity,
    datas: ArrayList<GetSignUpInfoData>,
    private val mOutOfData: Boolean,
    var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<CenterEventSignAdapter.ViewHolder>() {
    /**
     * Filled by copying in init, so later changes to the caller's list do not change the rows
     * shown.
     */
    private val mDatas = ArrayList<GetSignUpInfoData>()

    init {
        mDatas.addAll(datas)
    }

    /**
     * Clears first, so passing an empty list leaves no rows.
     */
    fun reset(datas: ArrayList<GetSignUpInfoData>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.item_center_event_sign, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both click listeners are set again on each bind, so they capture the row now shown in
        // this holder.
        val itemData = mDatas[position]
        holder.tvName.text = itemData.name
        holder.tvPost.text = itemData.post
        holder.tvEmail.text = itemData.email
        // Only react to taps while the swipe menu is closed
        holder.itemView.setOnClickListener {
            // A tap on a row whose swipe menu is open is ignored, so it does not also report
            // onSignCheck.
            if (holder.swipeLayout.openStatus == SwipeLayout.Status.Close) {
                onItemClickListener.onSignCheck(itemData)
            }
        }
        // Expired events can no longer have sign-ups removed
        if (mOutOfData) {
            // Never set back to visible, which holds because mOutOfData is the same for every row
            // of this adapter.
            holder.tvDeleteSign.visibility = View.GONE
        }
        holder.tvDeleteSign.setOnClickListener {
            onItemClickListener.onDeleteSign(itemData)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once, when the holder is created.
         */
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipeLayout)
        val tvDeleteSign: TextView = itemView.findViewById(R.id.tvDeleteSign)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvPost: TextView = itemView.findViewById(R.id.tvPost)
        val tvEmail: TextView = itemView.findViewById(R.id.tvEmail)
    }

    /**
     * Callbacks for a plain row tap and for the delete action on a row.
     */
    interface OnItemClickListener {
        fun onSignCheck(itemData: GetSignUpInfoData)
        fun onDeleteSign(itemData: GetSignUpInfoData)
    }
}
