/*
 * Displays a list of required and optional upload slots, each a card that shows a thumbnail of its
 * file. A tap on a card either opens the file picker through OnItemClickListener or shows the
 * picture in PreviewActivity, depending on whether the slot already has a url and whether check
 * mode is on. The adapter keeps its own list. The host reports uploads through refreshItem and
 * changes the list through addItem and deleteItem, and each of these fires a RecyclerView
 * notification so the rows rebind.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import android.app.Activity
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

import java.io.Serializable

/**
 * The passed list is copied into mDatas by init, so later changes to the caller's list are not
 * shown.
 */
class ChangeFileUploadAdapter(
    private val activity: Activity,
    data: ArrayList<FileUploadEntity>,
    private val mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ChangeFileUploadAdapter.ViewHolder>() {

    /**
     * In check mode a card tap can only preview a file that is already uploaded. Upload and
     * re-select are never offered.
     */
    var mForCheck = false

    /**
     * Stores the new url and rebinds only that row, so its thumbnail loads. The position must be
     * inside mDatas or removeAt and get calls throw.
     */
    fun refreshItem(position: Int, url: String) {
        mDatas[position].url = url
        notifyItemChanged(position)
    }


    fun setForCheck(isForCheck: Boolean): ChangeFileUploadAdapter {
        this.mForCheck = isForCheck
        return this
    }


    companion object {
        val TAG = "FileAdapter"
    }

    private val mDatas: ArrayList<FileUploadEntity> = ArrayList()

    init {
        mDatas.addAll(data)
    }


    /**
     * Rebinds every row because the click handlers capture position, and each row after the
     * removed one moves up by one index.
     */
    fun deleteItem(position: Int) {
        mDatas.removeAt(position)
        notifyDataSetChanged()
    }

    fun addItem(item: FileUploadEntity) {
        mDatas.add(item)
        // After appending to three items, itemCount is 4, so index 3 is inserted and rows 0..2
        // (count 3) are rebound.
        notifyItemInserted(itemCount - 1)
        notifyItemRangeChanged(0, itemCount - 1)
    }


    /**
     * Returns the live list, not a copy, so edits made through it reach no notify call.
     */
    fun getDatas(): ArrayList<FileUploadEntity> {
        return mDatas
    }

    /**
     * Default is false, so delete buttons stay hidden until showDelete(true) is called.
     */
    private var mShowDelete: Boolean = false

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

    fun showDelete(showDelete: Boolean): ChangeFileUploadAdapter {
        this.mShowDelete = showDelete
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_business_upload, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]

        Log.d(TAG, "-----" + GsonUtil.toJsonString(item))
        holder.tvDelete.visibility = if (mShowDelete) View.VISIBLE else View.GONE
        holder.tvOperate.visibility = View.VISIBLE

        // "Other material" entries are always removable and have no operate link
        if (item.name.startsWith("其他材料")) {
            holder.tvDelete.visibility = View.VISIBLE
            holder.tvOperate.visibility = View.GONE
            holder.tvDelete.setOnClickListener {
                mDatas.removeAt(position)
                notifyDataSetChanged()
            }
        }
        // Only the first four characters of title+content are coloured orange. The combined text
        // must be at least four characters long or setSpan throws.
        val strJoin = item.title + item.content
        val objSpanAll = SpannableString(strJoin)
        objSpanAll.setSpan(
            ForegroundColorSpan(activity.resources.getColor(R.color.orange)),
            0,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        holder.tvOperate.text = objSpanAll

        holder.tvContent.text = item.content
        holder.tvName.text = item.name

        // The dot marks a required slot.
        holder.tvDot.visibility = if (item.isRequired) View.VISIBLE else View.GONE

        // For example, a slot with an empty url outside check mode calls onUpload(position). A
        // slot with a url outside check mode shows a view-or-reselect dialog. In check mode a slot
        // with a url opens the preview, and a slot without one does nothing.
        holder.cardView.setOnClickListener {
            if (mForCheck && !item.url.isNullOrEmpty()) {
                val intent = Intent(activity, PreviewActivity::class.java)
                intent.putExtra("Images", arrayListOf(item.url) as Serializable)
                activity.startActivity(intent)
                return@setOnClickListener
            }

            if (!mForCheck && item.url.isNullOrEmpty()) {
                mOnItemClickListener.onUpload(position)
            } else if (!mForCheck && !item.url.isNullOrEmpty()) {
                android.app.AlertDialog.Builder(activity)
                    .setItems(arrayOf("查看", "重新选择"), android.content.DialogInterface.OnClickListener { dialog, which ->
                        if (which == 0) {
                            val intent = Intent(activity, PreviewActivity::class.java)
                            intent.putExtra("Images", arrayListOf(item.url) as Serializable)
                            activity.startActivity(intent)
                        } else if (which == 1) {
                            mOnItemClickListener.onUpload(position)
                        }

                    }).show()
            }
        }

        // The operate link reports the slot name, not its position.
        holder.tvOperate.setOnClickListener {
            mOnItemClickListener.onCheck(item.name)
        }
        holder.tvDelete.setOnClickListener {
            mOnItemClickListener.onDelete(position)
        }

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
            // Clears the image so a recycled holder does not keep another row's thumbnail.
            holder.image.setImageDrawable(null)
        }

    }

    /**
     * Implemented by the host screen, which performs the check, upload and delete actions that
     * rows request.
     */
    interface OnItemClickListener {
        fun onCheck(name: String)
        fun onUpload(position: Int)
        fun onDelete(position: Int)
    }
}
