/*
 * Shows one product passed in through the intent as a list of label/value rows, followed by a
 * barcode image and a photo strip, and offers copy, edit, share and delete actions from a popup.
 * init reads the product, builds the share dialog and the popup with this activity as their click
 * listener, then fills the list. Every click from the header, the popup or the share dialog goes
 * through one onClick that branches on view id. detailData is the state every action reads; an
 * edit result replaces it and refills the list, and deletion goes through the presenter, whose
 * reply arrives in onDeleteProduct.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.RefreshProductInfoEvent
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.ShareUtil
import com.wellalor.zgbmapp.widget.PhotoTakenView
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_detail.*
import org.greenrobot.eventbus.EventBus

class ProductDetailActivity:MvpActivity<ProductManagerPresenter>(),IProductDetailView,View.OnClickListener {

    companion object {
        /**
         * Intent extra key under which the caller must put a serializable ProductData; init casts
         * it with no null check.
         */
        const val ITEM_KEY = "item_key"
        /**
         * Request code that ties the edit screen's result back to onActivityResult.
         */
        const val REQUEST_CODE_EDIT = 100
    }

    /**
     * The product being shown; set in init, replaced after a successful edit, and read by copy,
     * edit, share and delete.
     */
    lateinit var detailData: ProductGetProductResponse.ProductData
    private lateinit var productHandlePopupWindowForDetail:ProductHandlePopupWindowForDetail
    /**
     * Created on first access, which happens only when the user picks the QQ share target.
     */
    private val mTencent by lazy { Tencent.createInstance("YOUR_QQ_APP_ID", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider") }
    private val mWeixin by lazy { WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WECHAT_APP_ID", false)}
    lateinit var shareDialog: ShareDialog

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        detailData=intent.getSerializableExtra(ITEM_KEY) as ProductGetProductResponse.ProductData
        Log.d("ProductDetail", "---详情数据---" + GsonUtil.toJsonString(detailData))
        shareDialog = ShareDialog(this).showSave(false).setOnClickListener(this)
        productHandlePopupWindowForDetail = ProductHandlePopupWindowForDetail(this)//处理按钮弹出框
        productHandlePopupWindowForDetail.setClickListener(this)
        fillData()
        // The header's right area opens the action popup through onClick.
        llRight.setOnClickListener(this)
    }
    /**
     * Clears the container first, so calling it again after an edit rebuilds the rows instead of
     * adding duplicates; rows keep a fixed order, and the photo view is added last.
     */
    fun fillData(){
        llAttributes.removeAllViews()
        llAttributes.addView(getAttributeItem("商品条码",detailData.gtin))
        llAttributes.addView(getAttributeItem("产品名称",detailData.cnName))
        llAttributes.addView(getAttributeItem("产品分类",detailData.unspscName))

        llAttributes.addView(getAttributeItem("品牌名称",detailData.brand))
        llAttributes.addView(getAttributeItem("关键字",detailData.keyword))
        llAttributes.addView(getAttributeItem("净含量",detailData.codeNet))
        llAttributes.addView(getAttributeItem("净含量单位",detailData.codeNetContentName))
        llAttributes.addView(getAttributeItem("规格型号",detailData.specification))
        llAttributes.addView(getAttributeItem("上市时间",detailData.consumerAvailabilityDateTime))
        llAttributes.addView(getAttributeItem("建议零售价",detailData.retailPriceOnTradeItem))
        llAttributes.addView(getAttributeItem("币种",detailData.priceName))
        // The flag is shown inverted: isPrivate true shows "否" and false shows "是".
        llAttributes.addView(getAttributeItem("是否公开",if(detailData.isPrivate) "否" else "是"))
        ImageUtils.loadImageOnError(mActivity, detailData.gtinImg, R.mipmap.icon_barcode_create_error, gtinImg)
        //图片初始化
        val view=PhotoTakenView(this)
        view.initData(detailData.imageEntities.map { e->e.url },true)
        view.setRequired(false)
        llAttributes.addView(view)
    }

    /**
     * Inflates against the container without attaching, so layout params resolve while the caller
     * decides where to add it; a null value leaves the value text empty.
     */
    fun getAttributeItem(key:String,value:String?): View {
        val item=LayoutInflater.from(this).inflate(R.layout.layout_product_attribute,llAttributes,false)
        val tvAttributeKey=item.findViewById<TextView>(R.id.tvAttributeKey)
        val tvAttributeValue=item.findViewById<TextView>(R.id.tvAttributeValue)
        tvAttributeKey.text=key
        tvAttributeValue.text=value
        return item
    }

    /**
     * All three sources register this activity, so one handler serves them, and each popup action
     * dismisses the popup before it acts.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.llRight->{
                //"处理"按钮
                productHandlePopupWindowForDetail.showPopupWindow(llRight)
            }
            R.id.tvCopy-> {
                //复制
                productHandlePopupWindowForDetail.dismiss()
                val intent = Intent(mActivity, ProductAddActivity::class.java)
                intent.putExtra("IntentCopyData",detailData)
                startActivity(intent)
                // Copy hands the data to the add screen under "IntentCopyData" and closes this
                // screen.
                finish()
            }
            R.id.tvEdit-> {
                //修改
                productHandlePopupWindowForDetail.dismiss()
                val intent = Intent(this, ProductEditActivity::class.java)
                intent.putExtra("edit_product_key",detailData)
                // Edit waits for a result instead of finishing, so the updated product can be
                // shown here.
                startActivityForResult(intent, REQUEST_CODE_EDIT)
            }
            R.id.tvShare->{
                //分享
                productHandlePopupWindowForDetail.dismiss()
                shareDialog.show()
            }
            R.id.tvDelete->{
                //删除
                productHandlePopupWindowForDetail.dismiss()
                // The presenter is asked to delete only after the user confirms; the negative
                // button just closes the dialog.
                AlertDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否删除当前产品？")
                        .setPositiveButton("是") { dialog, which ->
                            mPresenter.onDeleteProductOnDetail(detailData.gtin)
                        }
                        .setNegativeButton("否", null)
                        .show()
            }
            R.id.llWX->{
                shareDialog.dismiss()
                // Both share targets send the barcode image gtinImg.
                ShareUtil.ShareImageWX(detailData.gtinImg,mActivity,mWeixin)
            }
            R.id.llQQ->{
                shareDialog.dismiss()
                ShareUtil.shareImageQQ(detailData.gtinImg,mActivity,mTencent,qqIUiListener)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful edit that returns data changes anything; a cancelled edit keeps the
        // current product.
        if(requestCode==REQUEST_CODE_EDIT&&resultCode== Activity.RESULT_OK){
            if(data!=null){
                //修改数据返回
                detailData=data.getSerializableExtra("edit_product_key") as ProductGetProductResponse.ProductData
                // Passes success on to this screen's own caller so its list can refresh.
                setResult(Activity.RESULT_OK)//修改成功后，通知产品列表刷新
                fillData()
            }
        }
    }

    override fun onDeleteProduct(productDeleteResponse: ProductDeleteResponse?) {
        // Code "0" counts as success: a refresh event is posted for subscribers and the screen
        // closes; any other code, or a null response, shows msg in a toast instead.
        if(productDeleteResponse?.code=="0"){
            EventBus.getDefault().post(RefreshProductInfoEvent())
            finish()
        }else{
            showToast(productDeleteResponse?.msg)
        }
    }

    /**
     * Lazy, so one listener instance is reused for each QQ share; completion, cancel and error
     * each show a toast, and warnings are only logged.
     */
    val qqIUiListener by lazy {
        object :IUiListener{
            override fun onComplete(p0: Any?) {
                showToast("分享成功")
            }

            override fun onCancel() {
                showToast("分享取消")
            }

            override fun onWarning(p0: Int) {
                Log.d("jdoe","onWarning: "+p0)
            }

            override fun onError(p0: UiError?) {
                showToast("分享失败"+p0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
