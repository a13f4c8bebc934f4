/*
 * Binds MessageEntity items to item_mine_message rows, showing content, creation time and an
 * unread dot. The adapter keeps its own list, seeded from the constructor argument and extended by
 * addDatas. Row taps go to the OnItemClickListener with the position and item. refreshReadStatus
 * flips one item to read and redraws that row.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineMessage.entity.MessageEntity

class MineMessageAdapter(
    private val activity: Activity,
    datas: List<MessageEntity>,
    private val mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MineMessageAdapter.ViewHolder>() {
    private val mDatas: ArrayList<MessageEntity>

    /**
     * Copies the given list, so later addDatas calls change only this adapter's own list and never
     * the caller's.
     */
    init {
        this.mDatas = ArrayList()
        this.mDatas.addAll(datas)
    }

    fun addDatas(datas: ArrayList<MessageEntity>) {
        this.mDatas.addAll(datas)
        this.notifyDataSetChanged()
    }

    /**
     * position must be inside the list. Setting the flag to "1" hides the row's unread dot on the
     * redraw that notifyItemChanged triggers.
     */
    fun refreshReadStatus(position: Int) {
        this.mDatas.get(position).isRead = "1"
        this.notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.activity).inflate(R.layout.item_mine_message, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = this.mDatas.get(position)
        holder.tvTitle.text = itemData.content
        holder.tvDate.text = itemData.createTime

        // Any isRead value other than "1" leaves the unread dot visible.
        holder.viewUnread.visibility = if (itemData.isRead.equals("1")) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener(View.OnClickListener {
            mOnItemClickListener.onItemClick(position, itemData)
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val viewUnread: View = itemView.findViewById<View>(R.id.viewUnread)
        var tvDate: TextView = itemView.findViewById<View>(R.id.tvDate) as TextView


    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, messageEntity: MessageEntity)
    }
}
