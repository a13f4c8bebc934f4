/*
 * Binds image path strings to rows with a thumbnail and a delete icon. Paths containing "http" are
 * rewritten into a proxy URL and loaded with no caching, and other paths load as local files.
 * Tapping a row opens PreviewActivity with that one image. Unless the adapter is read-only, the
 * delete icon removes the row. Callers set it up by chaining the setters, each of which returns
 * this.
 */
package com.wellalor.zgbmapp.ui.other

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.finalteam.rxgalleryfinal.bean.MediaBean
import com.wellalor.zgbmapp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

/**
 * 用于展示图片，包括拍摄小图、已录入图片的网络加载
 */
class PhotoTakenAdapter(activity: Activity, datas: List<String>) : RecyclerView.Adapter<PhotoTakenAdapter.ViewHolder>() {

    var activity: Activity = activity
    /**
     * Bind reads this flag, but setOnlyRead does not notify, so set it before rows are bound.
     */
    private var mOnlyRead: Boolean = false

    private val mDatas: MutableList<String> = ArrayList()
    /**
     * This holds only the beans from the latest addData(List<MediaBean>) call. resetData and
     * deletes do not touch it.
     */
    private val selectedData: MutableList<MediaBean> = ArrayList()

    fun setOnlyRead(mOnlyRead: Boolean): PhotoTakenAdapter {
        this.mOnlyRead = mOnlyRead
        return this
    }

    fun addData(data: String): PhotoTakenAdapter {
        mDatas.add(data)
        notifyDataSetChanged()
        return this
    }

    /**
     * The beans are replaced but their paths are appended. For example, beans A then B leave
     * selectedData = [B] while mDatas holds the paths of both A and B.
     */
    fun addData(data: List<MediaBean>): PhotoTakenAdapter {
        this.selectedData.clear()
        this.selectedData.addAll(data)
        val strings = ArrayList<String>()
        data.forEach {
            strings.add(it.originalPath)
        }
        this.mDatas.addAll(strings)
        notifyDataSetChanged()
        return this
    }

    fun addDatas(datas: List<String>): PhotoTakenAdapter {
        this.mDatas.addAll(datas)
        notifyDataSetChanged()
        return this
    }

    fun resetData(): PhotoTakenAdapter {
        mDatas.clear()
        notifyDataSetChanged()
        return this
    }

    fun getSelectedData(): MutableList<MediaBean> {
        return selectedData
    }

    /**
     * Returns the live list, not a copy, so changes made without a notify call desync the
     * RecyclerView.
     */
    fun getData(): MutableList<String> {
        return mDatas
    }

    init {
        mDatas.addAll(datas)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_photo_taken, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d(TAG, "原始图片路径----" + mDatas[position])
        var imagePath = mDatas[position]
        // Any path containing "http" anywhere counts as remote. The whole path is URL-encoded into
        // the url query parameter of the fixed endpoint.
        if (imagePath.contains("http")) {
            val encodePre = "media.example/"
            val encode = encodePre + "api/file/getImgByUrl?url=" + URLEncoder.encode(imagePath, "utf-8")
            imagePath = "https://" + encode
            Log.d(TAG, "---网络最终加载的图片路径----" + imagePath)
            // Disk and memory caching are both off, so every bind fetches the image again.
            Glide.
                    with(activity.applicationContext)
                    .load(imagePath)
                    //不要使用磁盘缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    //加载图片的时候不假如内存（不要使用内存缓存）。这不会影响磁盘缓存。
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.icon_place_holder)
                    .error(R.mipmap.icon_barcode_create_error)
                    .into(holder.ivPhoto)
        } else {
            Glide
                    .with(activity)
                    .load("file://" + imagePath)
                    .placeholder(R.mipmap.icon_place_holder)
                    .error(R.mipmap.icon_barcode_create_error)
                    .into(holder.ivPhoto)
        }
        // The listener captures imagePath after the rewrite. A remote row therefore previews the
        // proxy URL, which PreviewActivity also treats as remote.
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, PreviewActivity::class.java)
            intent.putExtra(PreviewActivity.IMAGES, arrayListOf(imagePath))
            activity.startActivity(intent)
        }
        if (mOnlyRead) {
            holder.ivDelete.visibility = View.GONE
        } else {
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivDelete.setOnClickListener {
                // layoutPosition is read at tap time, so it reflects shifts caused by earlier
                // removals.
                mDatas.removeAt(holder.layoutPosition)
                notifyItemRemoved(holder.layoutPosition)
            }
        }
    }

    /**
     * Blocking fetch and decode, so it must run off the main thread. It returns null for a
     * malformed URL, an IOException, or data BitmapFactory cannot decode, and the finally block
     * always disconnects.
     */
    fun returnBitMap(url: String): Bitmap? {
        var imageUrl: URL? = null
        var bitmap: Bitmap? = null
        try {
            imageUrl = URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return null
        }
        try {
            val conn = imageUrl!!
                    .openConnection() as HttpURLConnection
            try {
                conn.doInput = true
                conn.connect()
                val input = conn.inputStream
                input.use {
                    bitmap = BitmapFactory.decodeStream(it)
                }
            } finally {
                conn.disconnect()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        var ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
    }

    companion object {
        var TAG: String = "PhotoAdapter"
    }
}
