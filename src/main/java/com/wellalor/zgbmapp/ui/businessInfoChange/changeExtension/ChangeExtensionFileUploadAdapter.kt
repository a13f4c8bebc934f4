/*
 * Binds a list of upload slots to RecyclerView rows, each showing a name, a required dot, a hint
 * line and a thumbnail of the chosen file. The adapter keeps its own copy of the list, which
 * refreshItem, addItem and deleteItem change before notifying the RecyclerView. A tap on a card
 * acts according to view mode and whether the slot already has a url: it previews the file,
 * requests an upload or offers a choice between the two. Uploads, hint taps and deletions are
 * handed to the OnItemClickListener.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.other.PreviewActivity
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.ArrayList

class ChangeExtensionFileUploadAdapter(private val activity: Activity, data: ArrayList<FileUploadEntity>, private val mOnItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<ChangeExtensionFileUploadAdapter.ViewHolder>() {
    private var mForCheck: Boolean = false//是否为查看模式
    /**
     * A new list holding the constructor's entities, so later adds or removes on the caller's list
     * are not seen here; getDatas returns this same list, and changing it directly skips
     * RecyclerView notifications.
     */
    private val mDatas = arrayListOf<FileUploadEntity>()
    private var mShowDelete = false

    init {
        mDatas.addAll(data)
    }
    
    /**
     * 重新刷新item
     */
    fun refreshItem(position: Int, url:String) {
        // Throws IndexOutOfBoundsException for a position outside the list; only this row is
        // rebound, which reloads its thumbnail from the new url.
        mDatas[position].url = url
        notifyItemChanged(position)
    }
    /**
     * 删除item
     */
    fun deleteItem(position: Int) {
        // Uses a full refresh rather than notifyItemRemoved because every bound row captured its
        // index in click lambdas; rebinding renumbers them, e.g. after removing index 1 of 3, the
        // old index-2 row now reports 1.
        mDatas.removeAt(position)
        notifyDataSetChanged()
    }

    fun addItem(item: FileUploadEntity) {
        mDatas.add(item)
        // itemCount is already the new size, so with 3 items before the add this notifies an
        // insertion at index 3 and then rebinds the older rows 0 through 2.
        notifyItemInserted(itemCount - 1)
        notifyItemRangeChanged(0, itemCount - 1)
    }

    fun getDatas(): ArrayList<FileUploadEntity> {
        return mDatas
    }

    /**
     * Returns this for chaining; the flag is read only in onBindViewHolder, so rows already bound
     * keep their old delete visibility until they are rebound, and setForCheck behaves the same
     * way.
     */
    fun showDelete(showDelete: Boolean): ChangeExtensionFileUploadAdapter {
        mShowDelete = showDelete
        return this
    }

    /**
     * 设置是否为查看模式
     * @param isForCheck 是否查看
     */
    fun setForCheck(isForCheck: Boolean): ChangeExtensionFileUploadAdapter {
        this.mForCheck = isForCheck
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_business_upload, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every visibility, text and image is set on each bind because ViewHolders are recycled
        // and would otherwise keep the previous item's state.
        val item = mDatas[position]
        Log.d(TAG, "-----" + GsonUtil.toJsonString(item))
        holder.tvDelete.visibility = View.GONE
        holder.tvOperate.visibility = View.VISIBLE
        holder.tvDelete.visibility = if (mShowDelete) View.VISIBLE else View.GONE
        // Slots whose name has this prefix always show delete, even when mShowDelete is false, and
        // hide the hint line.
        if (item.name.startsWith("其他材料")) {
            holder.tvOperate.visibility = View.GONE
            holder.tvDelete.visibility = View.VISIBLE
            holder.tvDelete.setOnClickListener {
                mDatas.removeAt(position)
                notifyDataSetChanged()
            }
        }
        holder.tvName.text = item.name
        holder.tvDot.visibility = if (item.isRequired) View.VISIBLE else View.GONE

        // Only three cases act: view mode with a url previews it, edit mode without a url requests
        // an upload, and edit mode with a url offers a choice; view mode with no url does nothing.
        holder.cardView.setOnClickListener {
            //查看模式下，已有文件时打开图片查看器
            if (mForCheck && item.url?.isNotEmpty() == true) {
                val intent: Intent = Intent(activity, PreviewActivity::class.java)
                intent.putExtra("Images", arrayListOf(item.url))
                activity.startActivity(intent)
                return@setOnClickListener
            }

            //非查看模式且尚未上传文件时，上传附件
            if (!mForCheck && (item.url == null || item.url?.isEmpty() == true)) {
                // Passes the index captured at bind time, which stays accurate only while the list
                // is unchanged since this row was last bound.
                mOnItemClickListener.onUpload(position)
                return@setOnClickListener
            }

            //非查看模式且已经上传过文件时，选择查看或重新选择
            if (!mForCheck && item.url?.isNotEmpty() == true) {
                val items = arrayOf("查看", "重新选择")
                AlertDialog.Builder(activity)
                    .setItems(items) { _, which ->
                        if (which == 0) {
                            // 查看
                            val intent: Intent = Intent(activity, PreviewActivity::class.java)
                            intent.putExtra("Images", arrayListOf(item.url))
                            activity.startActivity(intent)
                        } else if (which == 1) {
                            // 重新选择
                            mOnItemClickListener.onUpload(position)
                        }
                    }
                    .show()
            }
        }
        holder.tvOperate.setOnClickListener { mOnItemClickListener.onCheck(item.name) }
        holder.tvDelete.setOnClickListener { mOnItemClickListener.onDelete(position) }

        val string = SpannableString(item.title + item.content)
        // Colors the first four characters of title plus content, so the combined text must be at
        // least 4 characters long or setSpan throws IndexOutOfBoundsException.
        string.setSpan(ForegroundColorSpan(activity.getResources().getColor(R.color.orange)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.tvOperate.text = string

        holder.tvContent.text = item.content
        if (!TextUtils.isEmpty(item.url)) {
            Glide.with(activity)
                .load(if (item.url.contains("http")) item.url else "file://" + item.url)
                .override(DisplayUtil.dp2px(activity, 160f), DisplayUtil.dp2px(activity, 120f))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .error(R.mipmap.icon_barcode_create_error)
                .into(holder.image)
        } else {
            // Clears the thumbnail so a recycled row does not show the previous slot's picture.
            holder.image.setImageDrawable(null)
        }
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

    /**
     * item点击监听
     */
    interface OnItemClickListener {
        //上传
        fun onUpload(position: Int)

        /**
         * 查看
         * @param name 名称
         */
        fun onCheck(name: String)

        /**
         * 删除
         * @param position 位置
         */
        fun onDelete(position: Int)
    }

    companion object {
        val TAG = "FileAdapter"
    }
}
