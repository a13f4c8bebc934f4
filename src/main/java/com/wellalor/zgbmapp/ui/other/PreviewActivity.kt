/*
 * Full-screen, swipeable preview of zoomable images. It reads an ArrayList of path strings under
 * IMAGES and gives them to SamplePagerAdapter, which builds one PhotoView per page through
 * ImageUtils. Tapping an image calls back into onBackPressed, which finishes the activity with the
 * modal_out exit animation.
 */
package com.wellalor.zgbmapp.ui.other

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.OptAnimationLoader
import com.wellalor.zgbmapp.widget.HackyViewPager
import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

/**
 * 大图预览界面
 */
class PreviewActivity : Activity() {
    /**
     * 图片preview
     *
     * 功能：
     * 1. 对单张图片进行放大或缩小
     * 2. 左右滑动切换
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pager)
        val mViewPager = findViewById<HackyViewPager>(R.id.view_pager)
        // Callers must put a serializable ArrayList<String> under IMAGES, because a missing extra
        // makes this cast throw.
        val data = intent.getSerializableExtra(IMAGES) as ArrayList<String>
        animation = OptAnimationLoader.loadAnimation(this, R.anim.modal_in)

        // The callback sends page taps to onBackPressed, so tap-to-close and the back key share
        // one path.
        mViewPager.adapter = SamplePagerAdapter(this, data,
                object : SamplePagerAdapter.OnCallBackActivity {
                    override fun onActivityBackPressed() {
                        onBackPressed()
                    }
                })
    }

    override fun onBackPressed() {
        closeActivity()
    }

    private fun closeActivity() {
        finish()
        // This must follow finish. It gives the revealed screen no enter animation and this one
        // modal_out.
        overridePendingTransition(0, R.anim.modal_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        animation?.cancel()
        animation = null
    }

    private var animation: Animation? = null

    companion object {

        const val IMAGES = "Images"
    }

    /**
     * A new PhotoView is made per page and removed when the page is destroyed. The view itself is
     * the key object, so isViewFromObject compares by equality.
     */
    class SamplePagerAdapter(activity: PreviewActivity,
                             urls: ArrayList<String>,
                             onCallBackActivity: OnCallBackActivity) : PagerAdapter() {

        val mActivity: PreviewActivity = activity
        val mData: ArrayList<String> = urls
        private val onBackPressed: OnCallBackActivity = onCallBackActivity

        interface OnCallBackActivity {
            fun onActivityBackPressed()
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            val imagePath = mData[position]
            Log.d("Pager", "---加载的图片路径imagePath----" + imagePath)
            if (imagePath.contains("http")) {
                ImageUtils.loadImageOnError(
                        mActivity.applicationContext,
                        imagePath, R.mipmap.icon_barcode_create_error, photoView
                )
            } else {
                ImageUtils.loadImageOnError(
                        mActivity.applicationContext,
                        "file://" + imagePath, R.mipmap.icon_barcode_create_error, photoView
                )
            }

            // A tap anywhere on the image closes the preview, whatever its coordinates.
            photoView.setOnViewTapListener { view, v, v1 -> onBackPressed.onActivityBackPressed() }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
