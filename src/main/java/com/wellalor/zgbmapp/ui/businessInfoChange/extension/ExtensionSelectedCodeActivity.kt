/*
 * Shows the barcodes of one type (EAN or UPC) for a renewal and returns the ones the user ticks.
 * init reads the code type, the full code list and the earlier selection from the launching
 * Intent. It keeps only entries of that type and sets isSelected on entries whose code matches an
 * earlier pick, then hands the result to the adapter. onGetCodes filters a presenter response the
 * same way. Submitting takes the adapter's ticked entries and returns them with RESULT_OK.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_extension_selected_code.*
import java.util.ArrayList

/**
 * 续展所选码列表
 */
class ExtensionSelectedCodeActivity : MvpActivity<BusinessExtensionPresenter>(), IExtensionSelectedCodeView, View.OnClickListener {

    /**
     * Holds EAN_KEY ("1") or UPC_KEY ("2"). It is compared with each entry's codeType to filter
     * the list; any other value leaves the title unchanged.
     */
    var mCodeType: String = EAN_KEY

    /**
     * All codes passed in by the caller. Entries of every type are kept here; only the adapter's
     * copy is filtered.
     */
    var mDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
    /**
     * Codes chosen earlier. They are matched to mDataList by code, not by object.
     */
    var mSelectedDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()

    /**
     * Assigned in init. onGetCodes and onClick both use it, so they must not run before init.
     */
    lateinit var mAdapter: ExtensionSelectedCodeAdapter

    override fun getActivityViewId(): Int {
        return R.layout.activity_extension_selected_code
    }

    override fun createPresenter(): BusinessExtensionPresenter {
        return BusinessExtensionPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Read first because it picks both the title and which entries pass the filter below.
        mCodeType = intent.getStringExtra(CODE_TYPE)
        if (mCodeType == EAN_KEY) {
            pageTitle.setTvTitle("EAN码")
        } else if (mCodeType == UPC_KEY) {
            pageTitle.setTvTitle("UPC码")
        }
        mAdapter = ExtensionSelectedCodeAdapter(this)

        rvSelectedBarcode.layoutManager = LinearLayoutManager(this)
        rvSelectedBarcode.adapter = mAdapter

        btnSave.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)

        // A missing extra gives null, and the elvis turns that into an empty list, so the loops
        // below just do nothing.
        mDataList = intent?.getSerializableExtra(DATA_LIST) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>? ?: ArrayList()
        mSelectedDataList = intent?.getSerializableExtra(DATA_LIST_SELECTED) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>? ?: ArrayList()

        Log.d("121", "---mDataList---" + GsonUtil.toJsonString(mDataList))
        Log.d("121", "---mSelectedDataList---" + GsonUtil.toJsonString(mSelectedDataList))
        // Example: with mCodeType "1", entries whose codeType is "2" are dropped. dataList holds
        // the same objects as mDataList, so flags set in the loop below show up in the adapter.
        val dataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
        mDataList.forEach { data ->
            if (mCodeType == data.codeType) {
                dataList.add(data)
            }
        }
        // 标记已选中的码
        mSelectedDataList.forEach { data ->
            mDataList.forEach { firmData ->
                if (data.code == firmData.code) {
                    // Flags are only set here, never cleared, so a pre-selected entry stays
                    // ticked.
                    firmData.isSelected = true
                }
            }
        }

        // The adapter copies the list into its own; an empty result swaps the list for the empty
        // text.
        mAdapter.setNewData(dataList)
        if (dataList.isEmpty()) showEmpty()
    }


    /**
     * Success is code "0". A null model fails that test and reaches the toast with a null message.
     * Unlike init, no earlier selection is applied here.
     */
    override fun onGetCodes(model: ExtensionGetCodesResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val dataList = model?.data
            if (dataList != null) {
                val displayList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
                dataList.forEach { data ->
                    if (mCodeType == data.codeType) {
                        displayList.add(data)
                    }
                }
                mAdapter.setNewData(displayList)
                if (displayList.isEmpty()) showEmpty()
            } else showEmpty()
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Hides the list and shows the empty text; this class never reverses it.
     */
    private fun showEmpty() {
        emptyTextView.visibility = View.VISIBLE
        rvSelectedBarcode.visibility = View.GONE
    }

    /**
     * Only btnSubmit is handled. The ticked list is an ArrayList, so it goes into the Intent as a
     * Serializable under SELECTED_CODE_LIST_KEY.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmit -> {
                val selectedData = mAdapter.getSelectData()
                val intent = Intent()
                intent.putExtra(SELECTED_CODE_LIST_KEY, selectedData)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    /**
     * The first four values are Intent extra keys shared with the caller; EAN_KEY and UPC_KEY are
     * the codeType values used for filtering.
     */
    companion object {
        val DATA_LIST = "DataList"
        val DATA_LIST_SELECTED = "DataListSelected"
        val SELECTED_CODE_LIST_KEY = "SelectedCode"
        val CODE_TYPE = "codeType"
        val EAN_KEY = "1"
        val UPC_KEY = "2"
        val EXTENSION_TYPE_CODE = 1
        val EXTENSION_TYPE_COMPANY = 2
    }

}
