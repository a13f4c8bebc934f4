package com.wellalor.zgbmapp.ui.productManger

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpActivity

/**
 * 产品管理须知: shows the notice text of its layout only, with no presenter.
 */
class ProductManagerReadActivity : MvpActivity<ProductManagerPresenter>() {

    override fun createPresenter(): ProductManagerPresenter? = null

    override fun getActivityViewId(): Int = R.layout.activity_product_manager_read

    override fun init(savedInstanceState: Bundle?) {
    }
}
