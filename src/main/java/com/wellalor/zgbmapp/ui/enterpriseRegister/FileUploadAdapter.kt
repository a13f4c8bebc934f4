/*
 * Shows a list of file-upload slots in a RecyclerView and routes taps on each slot to a preview
 * screen or to the caller's listener. The adapter keeps its own list of entities: refreshItem
 * writes a new url into one entry and redraws that row, and getDatas returns the same list. Three
 * flags, set through chainable setters, are read on every bind, so set them before the list is
 * shown or follow the change with a notify call.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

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

class FileUploadAdapter(private val activity: Activity, data: ArrayList<FileUploadEntity>, private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<FileUploadAdapter.ViewHolder>() {

    private val mDatas = ArrayList<FileUploadEntity>()
    private var mShowSampleCheck = true//是否允许点击查看示例图
    private var mShowDelete = false//是否显示删除图标
    /**
     * When true, tapping a slot that has a url only opens the preview, and tapping a slot without
     * a url does nothing; when false, a tap starts an upload or offers a choice between view and
     * reselect.
     */
    private var mForCheck = false

    init {
        // The entries are copied into a separate list, so later adds or removes on the caller's
        // list are not seen here, although the entity objects themselves are shared.
        mDatas.addAll(data)
    }

    fun setForCheck(isForCheck: Boolean): FileUploadAdapter {
        mForCheck = isForCheck
        return this
    }

    /**
     * 设置是否显示删除项图标
     * @return
     */
    fun showDelete(showDelete: Boolean): FileUploadAdapter {
        mShowDelete = showDelete
        return this
    }

    /**
     * 是否允许点击查看示例图，默认为允许
     */
    fun showSampleCheck(showSampleCheck: Boolean): FileUploadAdapter {
        mShowSampleCheck = showSampleCheck
        return this
    }

    /**
     * position must be a valid index; the entity is changed in place, so the list returned by
     * getDatas sees the new url too.
     */
    fun refreshItem(position: Int, url: String) {
        mDatas[position].url = url
        notifyItemChanged(position)
    }

    /**
     * Returns the live list, not a copy; edits made to it appear on screen only after a notify
     * call.
     */
    fun getDatas(): ArrayList<FileUploadEntity> {
        return this.mDatas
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
        Log.d(TAG,"-----"+ GsonUtil.toJsonString(item))
        holder.tvDelete.visibility = if (mShowDelete) View.VISIBLE else View.GONE
        holder.tvName.text = item.name
        holder.tvDot.visibility = if (item.isRequired) View.VISIBLE else View.GONE
        val string = SpannableString(item.title + item.content)
        // Colors the first four characters orange; title plus content must be at least four
        // characters long, or setSpan throws.
        string.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.orange)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.tvOperate.text = string
        holder.tvOperate.visibility = if (mShowSampleCheck) View.VISIBLE else View.GONE
        holder.cardView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // With mForCheck true and an empty url, no branch matches, so the tap does
                // nothing.
                if (mForCheck && !item.url.isNullOrEmpty()) {//申请审核查看
                    val intent = Intent(activity, PreviewActivity::class.java)
                    intent.putExtra("Images", arrayListOf(item.url))
                    activity.startActivity(intent)
                } else if (!mForCheck && item.url.isNullOrEmpty()) {//申请上传图片
                    mOnItemClickListener.onUpload(position)
                } else if(!mForCheck && !item.url.isNullOrEmpty()) {//重新选择
                    // Dialog item 0 opens the preview of the current image; item 1 asks the
                    // listener to upload a replacement for this position.
                    AlertDialog.Builder(activity).setItems(arrayOf("查看", "重新选择"), { di, i ->
                        if (i == 0) {
                            val intent = Intent(activity, PreviewActivity::class.java)
                            intent.putExtra("Images", arrayListOf(item.url))
                            activity.startActivity(intent)
                        } else if (i == 1) {
                            mOnItemClickListener.onUpload(position)
                        }
                    }).show()
                }
            }
        })

        holder.tvOperate.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                mOnItemClickListener.onCheck(item.name)
            }
        })

        holder.tvDelete.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                mOnItemClickListener.onDelete(position)
            }
        })

        if (!TextUtils.isEmpty(item.url)) {
            Glide.with(activity)
                    .load(if (item.url.contains("http")) item.url else "file://" + item.url)
                    .override(DisplayUtil.dp2px(activity, 160f), DisplayUtil.dp2px(activity, 120f))
                    .skipMemoryCache(true)//关闭内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭硬盘缓存
                    .centerCrop()
                    .error(R.mipmap.icon_barcode_create_error)
                    .into(holder.image)
        } else {
            // Clearing the image stops a recycled holder from still showing the previous row's
            // picture.
            holder.image.setImageDrawable(null)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var iconUpload: ImageView =itemView.findViewById(R.id.iconUpload)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvDelete: TextView = itemView.findViewById(R.id.tvDelete)
        var tvDot: TextView = itemView.findViewById(R.id.tvDot)
        var cardView: CardView = itemView.findViewById(R.id.cardView)
        var tvOperate: TextView = itemView.findViewById(R.id.tvOperate)
        var image: ImageView = itemView.findViewById(R.id.image)
    }


    interface OnItemClickListener {
        fun onCheck(name: String)
        fun onUpload(position: Int)
        fun onDelete(position: Int)
    }

    companion object {
        val TAG = "FileAdapter"
    }
}
