/*
 * Lets the user pick a packaging type from a paged grid and then either hands the pick back to the
 * caller or moves on to ProductAddActivity. init reads the incoming sale-unit code and result
 * flag, wires the grid, the page indicator and the confirm button, then asks the presenter for the
 * list. The presenter answers through onGetPackageTypeList. Item taps and the confirm button both
 * read the adapter's current selection rather than keeping their own copy.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.HorizontalPageLayoutManager
import com.wellalor.zgbmapp.ui.other.PagingScrollHelper
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetPackageTypeListResponse
import com.wellalor.zgbmapp.util.ImageUtils
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_add_select_package_type.*

class ProductAddSelectPackageTypeActivity : MvpActivity<ProductManagerPresenter>(),
    IProductAddSelectPackageTypeView,View.OnClickListener,ProductPackageTypeAdapter.OnItemClickListener {

    private lateinit var mAdapter: ProductPackageTypeAdapter

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    // Sale-unit code passed in by the previous screen and forwarded unchanged to
    // ProductAddActivity.
    private var code = "0"
    companion object {
        val TAG  = "Test"
        const val CODE_KEY = "code_key"

        const val PACKING_CODE_KEY = "packing_code_key"

        const val PACKING_CODE_NAME_KEY = "packing_code_name_key"

        const val SELECT_PACKAGE_TYPE_FOR_RESULT = "select_package_type"
    }

    // When true, confirming hands the chosen type back with setResult instead of opening
    // ProductAddActivity; it stays false when the extra is missing.
    private var selectPackageTypeForResult = false

    override fun init(savedInstanceState: Bundle?) {
        code = intent?.getStringExtra(CODE_KEY).toString()
        selectPackageTypeForResult = intent.getBooleanExtra(SELECT_PACKAGE_TYPE_FOR_RESULT,selectPackageTypeForResult)
        val pagingScrollHelper = PagingScrollHelper()
        pagingScrollHelper.setUpRecycleView(rvPackageType)
        rvPackageType.layoutManager = HorizontalPageLayoutManager(4,4)
        // A zero change duration makes item change updates redraw without the change animation.
        rvPackageType.itemAnimator?.changeDuration = 0

        mAdapter = ProductPackageTypeAdapter(this,this)
        rvPackageType.adapter = mAdapter

        pagingScrollHelper.setOnPageChangeListener { page ->
            smallIndicatorGroup.setSelected(page)
        }
        llRight.setOnClickListener(this)

        mPresenter.onGetPackageTypeList()

        // The dialog is only dismissed in onGetPackageTypeList, so it stays up until the presenter
        // calls back.
        showProgressDialog("正在加载...")
    }

    override fun onGetPackageTypeList(model : ProductGetPackageTypeListResponse?) {

        dismissProgressDialog()
        // A null model also fails this check and falls through to the toast; an empty or null list
        // leaves the grid and the indicator untouched.
        if(model?.code == "0") {
            val listdata = model?.data
            if (listdata != null && !listdata.isEmpty()) {
                mAdapter.setNewData(listdata)
                // 16 items (4x4) per page
                val j = listdata.size % 16
                // Rounds the page count up: 20 items give remainder 4 and quotient 1, so k becomes
                // 2, while 16 items give exactly 1 page.
                var k = listdata.size / 16
                if (j != 0) {
                    k += 1
                }
                smallIndicatorGroup.setSize(k).setSelected(0)
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.llRight -> {
                val selectData = mAdapter.getSelectItem()
                // Nothing happens while the adapter reports no selection.
                if (selectData != null) {
                    if(selectPackageTypeForResult) {
                        val intent = Intent()
                        setResult(RESULT_OK, intent)

                        intent.putExtra(PACKING_CODE_KEY, selectData?.code)
                        intent.putExtra(PACKING_CODE_NAME_KEY,selectData?.cname)
                        finish()
                    }else {
                        // Forward flow passes only the packaging code and the sale-unit code on,
                        // not the display name.
                        val intent = Intent(this, ProductAddActivity::class.java)
                        intent.putExtra(PACKING_CODE_KEY, selectData?.code)
                        intent.putExtra(CODE_KEY, code)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    // position is ignored: the preview shows whichever item the adapter reports as selected and
    // falls back to the error icon if its image fails to load.
    override fun onItemClick(position: Int) {
        val selectData = mAdapter.getSelectItem()
        if (selectData != null) {
            ImageUtils.loadImageOnError(mActivity, selectData.imgUrl,R.mipmap.icon_barcode_create_error,imageView)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_add_select_package_type
    }
}
