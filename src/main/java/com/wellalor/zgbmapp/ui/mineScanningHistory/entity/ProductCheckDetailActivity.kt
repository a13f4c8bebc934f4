/*
 * Shows product details from a JSON string in the launching intent's extras. init parses it with
 * GsonUtil into MoreProductInfoData, flattens that into one mixed row list and hands the list to
 * ProductDetailAdapter on the rvInfo RecyclerView.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineScanningHistory.IProductCheckDetailView
import com.wellalor.zgbmapp.ui.mineScanningHistory.ProductDetailAdapter
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanPresenter
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity

class ProductCheckDetailActivity :MvpActivity<ScanPresenter>(),IProductCheckDetailView {

    private lateinit var mProductInfo: MoreProductInfoData

   companion object {
       /**
        * Callers must put the product JSON string in the intent extras under this key.
        */
       const val INTENT_PRODUCT_INFO = "IntentProductInfo"
   }

    override fun init(savedInstanceState: Bundle?) {
        val productInfoString = intent?.extras?.getString(INTENT_PRODUCT_INFO)
        mProductInfo = GsonUtil.fromJson(productInfoString,MoreProductInfoData::class.java)
        val data = arrayListOf<Any>(ImageItemData(mProductInfo.imageLink))
        // Each title is added right before its own values. For example, groups with 2 and 3 values
        // follow the image row and give 8 rows in all.
        mProductInfo.infos.forEach { titleItemData ->
            data.add(titleItemData)
            data.addAll(titleItemData.value)
        }
        val adapter  = ProductDetailAdapter(this,data,null)
        val rvInfo = findViewById<RecyclerView>(R.id.rvInfo)
        rvInfo.adapter =adapter
    }


    override fun createPresenter(): ScanPresenter {
        return ScanPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_check_detail
    }


}
