/*
 * Shows a list of question types and returns the tapped one to its caller as RESULT_OK, with the
 * item under ITEM_KEY. For user type 2 the list comes from the presenter, and
 * onGetBarcodeQueryType appends it. For every other user type, two fixed entries are built here. A
 * tap reaches onItemClick through the adapter's listener, then the screen finishes.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity

class BarcodeQueryTypeActivity : MvpActivity<BarcodeQueryPresenter>(), IBarcodeQueryTypeView
    , BarcodeQueryTypeAdapter.OnItemClickListener {
    private lateinit var mAdapter: BarcodeQueryTypeAdapter

    companion object {
        /**
         * Shared with BarcodeQuerySubmitActivity, which reads the item back with
         * getSerializableExtra under this key.
         */
        var ITEM_KEY = "ITEM_KEY"
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_query_type
    }

    override fun createPresenter(): BarcodeQueryPresenter {
        return BarcodeQueryPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rvQueryType).layoutManager = LinearLayoutManager(this)
        mAdapter = BarcodeQueryTypeAdapter(mActivity, this)
        findViewById<RecyclerView>(R.id.rvQueryType).adapter = mAdapter
        // Only user type 2 loads types from the presenter; all others get the local list at once.
        if (BusinessConst.getUserType(applicationContext) == 2) {
            mPresenter.onGetBarcodeQueryType()
        } else {
            val list = ArrayList<GetBarcodeQueryTypeResponse.ConsultTypeData>()
            val item = GetBarcodeQueryTypeResponse.ConsultTypeData().apply {
                typeName = "条码检测"
                typeId = "tiaomajiance"
            }
            val item1 = GetBarcodeQueryTypeResponse.ConsultTypeData().apply {
                typeName = "RFID检测"
                typeId = "rfidjiance"
            }
            list.add(item)
            list.add(item1)
            mAdapter.addData(list)
        }
    }

    override fun onGetBarcodeQueryType(model: GetBarcodeQueryTypeResponse?) {
        if (model?.code == "0") {
            // Success with null data appends an empty list, so the list stays as it was.
            mAdapter.addData(model?.data?:ArrayList())
        } else {
            showToast(model?.msg)
        }
    }

    override fun onItemClick(position: Int) {
        // getItem returns null for a position outside the list; the screen then stays open and
        // sets no result.
        val item: GetBarcodeQueryTypeResponse.ConsultTypeData? = mAdapter.getItem(position)
        if (item != null) {
            val intent = Intent()
            intent.putExtra(ITEM_KEY, item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }
}
