/*
 * Requests scan details for a product code passed in the launching Intent and shows them as one
 * mixed list. The request carries the address and coordinates last stored on HomeActivity, plus
 * the user id. The presenter calls back into onGetProductInfoByGtin, which flattens the response
 * and then creates or refreshes the adapter.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.BarcodeCheckPresenter
import com.wellalor.zgbmapp.ui.barcodeCheck.IBarcodeCheckView
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ImageItemData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.TitleItemData
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity

class ProductResultActivity : MvpActivity<BarcodeCheckPresenter>(), IBarcodeCheckView {
    private lateinit var mGtin: String
    private var mProductAdapter: ProductDetailAdapter? = null

    override fun createPresenter(): BarcodeCheckPresenter {
        return BarcodeCheckPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra gives an empty code, and that empty code is still sent.
        mGtin = intent?.extras?.getString(INTENT_GTIN) ?:""
        // user type 0: not logged in, no user id is sent
        val userId = if (BusinessConst.getUserType(mActivity) == 0)"" else BusinessConst.getUserLoginData(mActivity).userId.toString()
        val address = HomeActivity.mCurrentAddress?:""
        // When no location is known, latitude and longitude are sent as empty strings.
        val latitude = HomeActivity.mCurrentLocation?.latitude?.toString()?:""
        val longitude = HomeActivity.mCurrentLocation?.longitude?.toString()?:""
        mPresenter!!.getScanInfo(mGtin,address,latitude,longitude,userId)
    }

    override fun onGetProductInfoByGtin(model: GetScanInfoResponse?) {
        if(model?.code == "0"){
            // Rows are flattened in order: an optional image row first, then each title followed
            // by its values. For example, two images with titles A[a1,a2] and B[b1] give [images,
            // A, a1, a2, B, b1].
            val data = ArrayList<Any>()
            val imageArray = model.data?.imageLink?:ArrayList<String>()
            val imageItem = ImageItemData(imageArray)
            if(imageItem.imageArray.size > 0) data.add(imageItem)

            val infos = model.data?.infos?: ArrayList<TitleItemData>()
            for (item in infos) {
                data.add(item)
                data.addAll(item.value)
            }
            // The adapter is built and attached only on the first successful response. Later
            // responses replace its data.
            if(mProductAdapter == null){
                mProductAdapter = ProductDetailAdapter(this,data)
                val rvInfo = findViewById<RecyclerView>(R.id.rvProductResult)
                rvInfo.adapter = mProductAdapter
            } else {
                mProductAdapter?.refreshData(data)
            }
        } else {
            // A null response also lands here and passes a null message.
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_result
    }

    companion object {
        val INTENT_GTIN = "IntentGtin"
    }
}
