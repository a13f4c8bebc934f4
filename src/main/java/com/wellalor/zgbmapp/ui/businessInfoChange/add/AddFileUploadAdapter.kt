/*
 * Shows a RecyclerView list of file-upload entries, each row with a name, title, content, a
 * required dot and an optional image preview of a local file. The adapter keeps its own list,
 * filled once from the constructor argument. Card taps report the row position to the listener's
 * onUpload, and operate-label taps pass the item name to onCheck. refreshItem later writes a file
 * path into that position, and getDatas exposes the list for reading the results. Rows whose name
 * starts with 其他材料 swap the operate label for a delete label that removes the row.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.app.Activity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.bumptech.glide.Glide

class AddFileUploadAdapter(private val activity: Activity, data: ArrayList<FileUploadEntity>, private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<AddFileUploadAdapter.ViewHolder>() {

    /**
     * Separate list from the constructor argument, but the entity objects are shared, so url
     * writes made in refreshItem are seen by any other holder of those objects.
     */
    private val mDatas = ArrayList<FileUploadEntity>()

    init {
        mDatas.addAll(data)
    }

    /**
     * The position must lie in 0 until size, or ArrayList throws. Only that row is rebound, which
     * makes Glide load the new path.
     */
    fun refreshItem(position: Int, url: String) {
        mDatas[position].url = url
        notifyItemChanged(position)
    }

    fun addItem(item: FileUploadEntity) {
        mDatas.add(item)
        notifyDataSetChanged()
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it skip every notify call.
     */
    fun getDatas(): ArrayList<FileUploadEntity> {
        return mDatas
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconUpload: ImageView = itemView.findViewById(R.id.iconUpload)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvDelete: TextView = itemView.findViewById(R.id.tvDelete)
        var tvDot: TextView = itemView.findViewById(R.id.tvDot)
        var cardView: CardView = itemView.findViewById(R.id.cardView)
        var tvOperate: TextView = itemView.findViewById(R.id.tvOperate)
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)
        var image: ImageView = itemView.findViewById(R.id.image)

    }


    interface OnItemClickListener {
        fun onCheck(name: String)
        fun onUpload(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_business_upload, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        Log.d(TAG, "-----" + GsonUtil.toJsonString(item))
        // Both labels are reset first because a recycled holder may still show the delete state of
        // an earlier row.
        holder.tvDelete.visibility = View.GONE
        holder.tvOperate.visibility = View.VISIBLE
        // 其他材料可能有多个，点击需要变成删除图标
        if (item.name.startsWith("其他材料")) {
            holder.tvDelete.visibility = View.VISIBLE
            holder.tvOperate.visibility = View.GONE
            // This listener captures the position at bind time. The full notifyDataSetChanged
            // rebinds every row, so the remaining listeners get their shifted positions.
            holder.tvDelete.setOnClickListener {
                mDatas.removeAt(position)
                notifyDataSetChanged()
            }
        }
        holder.tvName.text = item.name
        holder.tvOperate.text = item.title
        holder.tvContent.text = item.content
        holder.tvDot.visibility = if (item.isRequired) View.VISIBLE else View.GONE

        // This is the same index that refreshItem expects when the chosen file's path comes back.
        holder.cardView.setOnClickListener { mOnItemClickListener.onUpload(position) }
        holder.tvOperate.setOnClickListener { mOnItemClickListener.onCheck(item.name) }

        // The url is treated as a local file path. When it is empty, any image left over from a
        // recycled row is cleared.
        if (!TextUtils.isEmpty(item.url)) {
            Glide.with(activity)
                    .load("file://" + item.url)
                    .override(DisplayUtil.dp2px(activity, 160F), DisplayUtil.dp2px(activity, 120F))
                    .centerCrop()
                    .error(R.mipmap.icon_barcode_create_error)
                    .into(holder.image)
        } else {
            Glide.with(activity).clear(holder.image)
        }
    }

    companion object {
        /**
         * Tag for the per-row JSON dump logged in onBindViewHolder.
         */
        val TAG = "FileAdapter"
    }
}
