/*
 * Lets the user choose a single or a batch package, then opens ProductAddSelectPackageTypeActivity
 * with the matching code. The two image clicks overwrite one code field and switch their
 * backgrounds, and the confirm click reads that field. finish is overridden so that, when the
 * launching intent set the refresh flag, the home product list is refreshed whenever this screen
 * closes.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_add_select_sale_unit.*

class ProductAddSelectSaleUnitActivity : MvpActivity<ProductManagerPresenter>(), IProductAddSelectSaleUnitView,View.OnClickListener{

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    // "0" goes with the single-package image and "1" with the batch one; confirming without
    // tapping either sends "0".
    private var code = "0"

    // Read from the launching intent in init; stays false when the extra is missing.
    private var refreshProductList = false

    companion object {
        const val REFRESH_PRODUCT_LIST_KEY = "refresh_product_list_key"
    }

    override fun init(savedInstanceState: Bundle?) {
        refreshProductList = intent.getBooleanExtra(REFRESH_PRODUCT_LIST_KEY,refreshProductList)
        ivSinglePackage.setOnClickListener(this)
        ivBatchPackage.setOnClickListener(this)
        llRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivSinglePackage ->{
                code = "0"
                ivSinglePackage.setBackgroundResource(R.drawable.bg_product_unit_selected)
                ivBatchPackage.setBackgroundResource(R.drawable.bg_product_unit_unselected)
            }

            R.id.ivBatchPackage->{
                code = "1"
                ivSinglePackage.setBackgroundResource(R.drawable.bg_product_unit_unselected)
                ivBatchPackage.setBackgroundResource(R.drawable.bg_product_unit_selected)
            }

            R.id.llRight ->{
                val intent = Intent(this,ProductAddSelectPackageTypeActivity::class.java)
                intent.putExtra(ProductAddSelectPackageTypeActivity.CODE_KEY,code)
                startActivity(intent)
            }
        }
    }

    // Every close that goes through finish triggers the home list refresh when the flag is set,
    // before the activity actually finishes.
    override fun finish() {
        if(refreshProductList){
            HomeActivity.refreshProductList(this)
        }
        super.finish()
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_add_select_sale_unit
    }
}
