/*
 * Shows product images in a list. Each stored image URL is routed through the app server's image
 * endpoint and then loaded into the row's ImageView with a placeholder resource.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.ImageUtils

import com.zendatro.netlib.net.RetrofitClient
import java.net.URLEncoder

class ProductImageAdapter(private val activity: Activity, datas: List<String>)  : RecyclerView.Adapter<ProductImageAdapter.ViewHolder>(){
    private val mDatas = ArrayList<String>()


    init {
        // The URLs are copied, so later changes to the caller's list do not reach the adapter.
        mDatas.addAll(datas)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    companion object {
        val TAG = "ResultImg"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("ImageAdapter", "--图片地址---" + mDatas[position])
        var str = mDatas[position]
        // Only the exact http userfile prefix is rewritten to the other host. A URL with this host
        // under another scheme or path passes through unchanged.
        if (str.contains("www.anccnet.com")) {
            str = str.replace(
                "http://www.anccnet.com/userfile/",
                "http://www.gds.org.cn/userfile/"
            )
        }
        Log.d(TAG, "替换后的图片路径" + str)

        val imageServer = RetrofitClient.getBaseUrl()
        // The endpoint path is appended straight to the base URL, so that URL must end with a
        // slash. For example, a rewritten .../userfile/a.jpg is encoded whole, colon and slashes
        // included, and sent as url=http%3A%2F%2F...%2Fuserfile%2Fa.jpg.
        val imagePath =
            imageServer + "ancc/api/file/getImgByUrl?url=" + URLEncoder.encode(
                str,
                "utf-8"
            )
        Log.d(TAG, "---最终加载的图片路径----" + imagePath)
        ImageUtils.loadImg(
            activity.applicationContext, imagePath,
            R.mipmap.icon_place_holder, holder.ivProduct
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_product_image, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivProduct: ImageView
        init {
            ivProduct = itemView.findViewById(R.id.ivProduct)
        }
    }
}
