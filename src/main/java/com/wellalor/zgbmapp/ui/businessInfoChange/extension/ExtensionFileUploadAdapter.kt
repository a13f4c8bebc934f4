/*
 * Shows a list of file-upload entries as cards and sends user actions back to the host through
 * OnItemClickListener. The adapter copies the given entries into its own list, and refreshItem,
 * addItem and the removal handler change that list and then redraw. The showDelete and setForCheck
 * flags should be set before the first bind, because they do not trigger a redraw. In check mode,
 * tapping a card only previews an image that is already set. Otherwise, tapping a card either asks
 * the host to upload or offers a choice between viewing and re-selecting.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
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

class ExtensionFileUploadAdapter(val activity: Activity, data: ArrayList<FileUploadEntity>, private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ExtensionFileUploadAdapter.ViewHolder>() {

  companion object {
    var TAG = "FileAdapter"
      private set
  }

  private val mDatas = ArrayList<FileUploadEntity>()
  private var mShowDelete = false
  private var mForCheck = false

  /**
   * Stores the new image location in the entry at that position, then rebinds only that row so the
   * card loads the new image.
   */
  fun refreshItem(position: Int, url: String) {
    mDatas[position].url = url
    notifyItemChanged(position)
  }

  /**
   * Returns this so the call can be chained with showDelete.
   */
  fun setForCheck(isForCheck: Boolean): ExtensionFileUploadAdapter {
    this.mForCheck = isForCheck
    return this
  }

  init {
    mDatas.addAll(data)
  }

  fun addItem(item: FileUploadEntity) {
    mDatas.add(item)
    notifyDataSetChanged()
  }

  /**
   * Returns the adapter's own list, not a copy, so changes the caller makes show up on the next
   * bind.
   */
  fun getDatas(): ArrayList<FileUploadEntity> {
    return mDatas
  }

  fun showDelete(showDelete: Boolean): ExtensionFileUploadAdapter {
    this.mShowDelete = showDelete
    return this
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_business_upload, parent, false))
  }

  override fun getItemCount(): Int {
    return mDatas.size
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = mDatas[position]
    Log.d(ExtensionFileUploadAdapter.Companion.TAG, "-----" + GsonUtil.toJsonString(item))
    holder.tvDelete.visibility = if (mShowDelete) View.VISIBLE else View.GONE
    holder.tvOperate.visibility = View.VISIBLE
    // Rows whose name starts with this prefix always show delete and hide the operate text.
    if (item.name.startsWith("其他材料", false)) {
      holder.tvOperate.visibility = View.GONE
      holder.tvDelete.visibility = View.VISIBLE
      holder.tvDelete.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
          mDatas.removeAt(position)
          notifyDataSetChanged()
        }
      })
    }
    holder.tvName.text = item.name
    holder.tvDot.visibility = if (item.isRequired) View.VISIBLE else View.GONE
    holder.cardView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // Check mode only previews, and only when an image is set; in check mode with no url the
        // tap does nothing.
        if (mForCheck && !item.url.isNullOrEmpty()) {
          val intent = Intent(activity, PreviewActivity::class.java)
          intent.putExtra("Images", arrayListOf<String?>(item.url))
          activity.startActivity(intent)
          return
        }
        if (!mForCheck && item.url.isNullOrEmpty()) {
          mOnItemClickListener.onUpload(position)
          return
        }
        if (!mForCheck && !item.url.isNullOrEmpty()) {
          // Item index 0 opens the preview and index 1 asks the host to upload again; the handler
          // below maps these indices.
          val items: Array<String?> = arrayOf("查看", "重新选择")
          AlertDialog.Builder(activity)
              .setItems(items, DialogInterface.OnClickListener { dialog, which ->
                if (which == 0) {
                  val intent = Intent(activity, PreviewActivity::class.java)
                  intent.putExtra("Images", arrayListOf<String?>(item.url))
                  activity.startActivity(intent)

                } else if (which == 1) {
                  mOnItemClickListener.onUpload(position)
                }
              }).show()
        }
      }
    })
    // The first four characters of title plus content are coloured orange, so the combined text
    // must have at least four characters or setSpan fails.
    val string = SpannableString(item.title + item.content)
    val colorSpan = ForegroundColorSpan(activity.resources.getColor(R.color.orange))
    string.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    holder.tvOperate.text = string
    holder.tvContent.text = item.content
    holder.tvOperate.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // Blank names are not passed to onCheck.
        if (item.name.isBlank()) {
          return
        }
        mOnItemClickListener.onCheck(item.name)
      }
    })
    holder.tvDelete.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        mOnItemClickListener.onDelete(position)
      }
    })
    if (!TextUtils.isEmpty(item.url)) {
      Log.d("FileAdapter", "----" + item.url)
      val url = if (item.url.contains("http")) item.url else "file://${item.url}"
      // Memory and disk caching are both off, so an image replaced at the same path is loaded
      // again rather than served stale.
      Glide.with(activity).load(url).override(DisplayUtil.dp2px(activity, 160f), DisplayUtil.dp2px(activity, 120f))
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
          .error(R.mipmap.icon_barcode_create_error)
          .into(holder.image)
    } else {
      // Clears any image left over from a recycled view.
      holder.image.setImageDrawable(null)
    }
  }

  /**
   * Callbacks to the host: onUpload and onDelete get the row position, and onCheck gets the entry
   * name.
   */
  interface OnItemClickListener {
    fun onUpload(position: Int)
    fun onCheck(name: String)
    fun onDelete(position: Int)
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

}
