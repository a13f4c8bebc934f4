/*
 * Shows a just-added product, passed in through the intent, as label/value rows in llAttributes
 * followed by a photo strip. It also lets the user return to the list, add another product, open a
 * handling popup, or share the product's barcode image to WeChat or QQ. init must run first
 * because it sets item, shareDialog and the popup that onClick uses. refreshAndSwitch comes from
 * the intent and is set by the return-list button, and finish reads it to pick which HomeActivity
 * refresh to request.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.util.ShareUtil
import com.wellalor.zgbmapp.widget.PhotoTakenView
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_add_result.*

class ProductAddResultActivity : MvpActivity<ProductManagerPresenter>(), IProductAddResultView, View.OnClickListener {
    // Built on the first QQ share, from Protocol.mContext rather than this activity, with a
    // FileProvider authority for the shared file.
    private val mTencent: Tencent by lazy {
        Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            Protocol.mContext,
            "com.wellalor.zgbmapp.fileprovider"
        )
    }
    // Built on the first WeChat share; false is the signature-check flag.
    private val mWeixin: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            Protocol.mContext,
            "YOUR_WX_APP_ID",
            false
        )
    }
    // Starts false, is replaced by the intent extra in init, and becomes true when the user
    // returns to the list.
    private var refreshAndSwitch: Boolean = false
    lateinit var item: ProductGetProductResponse.ProductData
    lateinit var shareDialog: ShareDialog

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    companion object {
        const val PRODUCT_KEY = "product_key"
    }

    private lateinit var productHandlePopupWindow: ProductHandlePopupWindow

    override fun init(savedInstanceState: Bundle?) {
        // The cast requires the starter to put a ProductData under PRODUCT_KEY.
        item = intent.getSerializableExtra(PRODUCT_KEY) as ProductGetProductResponse.ProductData
        // Keeps the current false value when the extra is absent.
        refreshAndSwitch = intent.getBooleanExtra("REFRESH_AND_SWITCH_KEY", refreshAndSwitch)
        // Save is hidden, and share-target clicks (llWX, llQQ) arrive in this activity's onClick.
        shareDialog = ShareDialog(this).showSave(false).setOnClickListener(this)

        // The first row is only the first character of the GTIN, so gtin "06901234567892" shows
        // "0"; the next row shows the full code.
        llAttributes.addView(getAttributeItem("包装指示符", item.gtin.first().toString()))
        llAttributes.addView(getAttributeItem("商品条码", item.gtin))
        llAttributes.addView(getAttributeItem("产品名称", item.cnName))
        llAttributes.addView(getAttributeItem("产品分类", item.unspscName))
        llAttributes.addView(getAttributeItem("品牌名称", item.brand))
        llAttributes.addView(getAttributeItem("关键字", item.keyword))
        llAttributes.addView(getAttributeItem("净含量", item.codeNet))
        llAttributes.addView(getAttributeItem("净含量单位", item.codeNetContentName))
        llAttributes.addView(getAttributeItem("规格型号", item.specification))
        llAttributes.addView(getAttributeItem("上市时间", item.consumerAvailabilityDateTime))
        // TextUtils.isEmpty also treats null as empty, so a missing price shows as a blank row.
        llAttributes.addView(
            getAttributeItem(
                "建议零售价",
                if (TextUtils.isEmpty(item.retailPriceOnTradeItem)) "" else item.retailPriceOnTradeItem
            )
        )
        llAttributes.addView(
            getAttributeItem(
                "币种",
                if (TextUtils.isEmpty(item.priceName)) "" else item.priceName
            )
        )
        // The row shows the opposite of isPrivate.
        llAttributes.addView(getAttributeItem("是否公开", if (item.isPrivate) "否" else "是"))
        val view = PhotoTakenView(this)
        val list = mutableListOf<String>()
        // map is used only for its side effect, which appends each image URL in order.
        item.imageEntities.map {
            list.add(it.url)
        }
        view.initData(list, true)
        view.setRequired(false)
        llAttributes.addView(view)
        // The popup reports its clicks to this activity, so they also go through onClick.
        productHandlePopupWindow = ProductHandlePopupWindow(this)
        productHandlePopupWindow.setClickListener(this)

        llRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvReturnList -> {
                refreshAndSwitch = true
                finish()
            }
            R.id.tvAdd -> {
                val mIntent = Intent(mActivity, ProductAddActivity::class.java)
                // If ProductAddActivity is already in the task, the activities above it are
                // cleared instead of a new copy being stacked; the refresh flags are forwarded.
                mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                mIntent.putExtra("refresh_product_list_key", true)
                mIntent.putExtra("REFRESH_AND_SWITCH_KEY", refreshAndSwitch)
                startActivity(mIntent)
            }
            R.id.llRight -> {
                productHandlePopupWindow.showPopupWindow(llRight)

            }
            R.id.llWX -> {
                shareDialog.dismiss()
                // The dialog closes before the barcode image gtinImg goes to the share helper.
                ShareUtil.ShareImageWX(item.gtinImg, mActivity, mWeixin)
            }
            R.id.llQQ -> {
                shareDialog.dismiss()
                ShareUtil.shareImageQQ(item.gtinImg, mActivity, mTencent, qqIUiListener)
            }
            R.id.tvShare -> {
                shareDialog.show()
            }
        }
    }

    // The home screen is asked to refresh before closing: the whole product list after
    // return-to-list, otherwise only the home info.
    override fun finish() {
        if (refreshAndSwitch) {
            HomeActivity.refreshProductList(this)
        } else {
            HomeActivity.reqFreshHomeInfo(this)
        }
        super.finish()
    }

    override fun getActivityViewId(): Int = R.layout.activity_product_add_result

    // Lazy, so one listener is reused for every QQ share; outcomes show as toasts, while warnings
    // are only logged.
    val qqIUiListener: IUiListener by lazy {
        object : IUiListener {
            override fun onComplete(p0: Any?) {
                showToast("分享成功")
            }

            override fun onCancel() {
                showToast("分享取消")
            }

            override fun onWarning(p0: Int) {
                Log.d("dev", "onWarning: $p0")
            }

            override fun onError(p0: UiError?) {
                // The toast appends the UiError's string form.
                showToast("分享失败$p0")
            }

        }
    }

    // Inflated against llAttributes for its layout params but not attached; the caller adds the
    // returned row.
    fun getAttributeItem(key: String, value: String): View {
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_product_attribute,
            llAttributes,
            false
        )
        (view.findViewById(R.id.tvAttributeKey) as TextView).text = key
        (view.findViewById(R.id.tvAttributeValue) as TextView).text = value
        return view
    }


}
