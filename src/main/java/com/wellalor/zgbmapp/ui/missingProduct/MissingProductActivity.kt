/*
 * Shows a paged list of product correction records, either unhandled or handled depending on the
 * status passed in the launch intent. The load-more footer asks the presenter for pages; each
 * successful response is appended to the adapter and advances the presenter's page counter, and a
 * page shorter than PAGE_SIZE stops further loading. Tapping a row stores that record and opens a
 * bottom sheet whose actions either open a supplementary-record screen or ask the presenter to
 * change the record's status. A successful change clears the list and reloads from page 0, and a
 * completed supplementary record also makes the home screen reload when this screen finishes.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity

class MissingProductActivity : MvpActivity<MissingProductPresenter>(), IMissingProductUnhandleView, MissingProductAdapter.OnItemHandlerListener, View.OnClickListener {


    /**
     * Read from the intent in init; it picks the title and whether the right-hand button shows,
     * and it is passed with every list request.
     */
    private var mStatus = STATUS_UNHANDLE
    /**
     * Cleared once a page comes back shorter than PAGE_SIZE; only refreshProductList sets it back
     * to true.
     */
    private var mCanLoadMore: Boolean = true
    private lateinit var mAdapter: MissingProductAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    /**
     * Set after a supplementary record succeeds; finish checks it to ask the home screen to
     * reload.
     */
    private var refreshHomeProductList = false
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * The row last tapped; the sheet actions read its gtin, so onHandleAction must run before any
     * sheet option is pressed.
     */
    lateinit var mCorrectProductData: CorrectGetCorrectListResponse.CorrectProductData

    companion object {
        val INTENT_STATUS = "IntentStatus"

        /**
         * Status codes sent to the presenter for the fake and off-shelf actions; the adapter's
         * levels strings "-1" and "-2" hold the same values.
         */
        var CORRECT_STATUS_FAKE = -1
        val CORRECT_STATUS_DOWN = -2

        val STATUS_UNHANDLE = 0
        val STATUS_HANDLE = 1

        var REQUEST_CODE_ADDITIONAL_RECORD = 100

        val TAG = "Missing"

    }

    override fun createPresenter(): MissingProductPresenter {
        return MissingProductPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_missing_product
    }

    override fun init(savedInstanceState: Bundle?) {
        mStatus = intent.extras.getInt(INTENT_STATUS)
        findViewById<TextView>(R.id.tvTitle).text = if (mStatus == STATUS_UNHANDLE) "缺失产品" else "已处理产品"
        findViewById<LinearLayout>(R.id.llRight).visibility = if (mStatus == STATUS_UNHANDLE) View.VISIBLE else View.GONE

        initBottomDialog()
        findViewById<RecyclerView>(R.id.rvMissingProduct).layoutManager = LinearLayoutManager(this)
        mAdapter = MissingProductAdapter(this, ArrayList(), this)
        findViewById<RecyclerView>(R.id.rvMissingProduct).adapter = mAdapter
        // Load-more starts disabled here; refreshProductList is the code in this class that
        // enables it.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
           .setLoadMoreEnabled(false)
           .setShowNoMoreEnabled(true)
           .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
               override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                   // When no more pages exist, loading is switched off and the list redrawn
                   // instead of sending another request.
                   enabled?.setLoadMoreEnabled(mCanLoadMore)
                   if (mCanLoadMore) {
                       mPresenter.onGetMissingProduct(mStatus)
                   } else {
                       enabled?.setLoadMoreEnabled(false)
                       mAdapter.notifyDataSetChanged()
                   }
               }
           })
        mLoadMoreWrapper.into(findViewById<RecyclerView>(R.id.rvMissingProduct))
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)

    }

    /**
     * The sheet is built once and reused for every tapped row; all three options go to this
     * activity's onClick.
     */
    fun initBottomDialog() {
        bottomSheetDialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.layout_missing_handle, null)
        view.findViewById<View>(R.id.tvAdditionalRecord).setOnClickListener(this)
        view.findViewById<View>(R.id.tvFake).setOnClickListener(this)
        view.findViewById<View>(R.id.tvDownShelf).setOnClickListener(this)

        bottomSheetDialog.setContentView(view)
    }

    override fun onGetMissingProduct(correctListResponse: CorrectGetCorrectListResponse?) {
        //0 成功，其他失败
        if (correctListResponse?.code.equals("0")) {
            val data = correctListResponse?.data ?: ArrayList()
            mAdapter.addDatas(data)
            // The page counter moves only on success, so a failed request asks for the same page
            // again.
            mPresenter.mPage = mPresenter.mPage + 1

            // For example, with a PAGE_SIZE of 10, a page of 7 items means the last page was
            // reached and no further requests are made.
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }

        } else {
            showToast(correctListResponse?.msg)
            // Marks the footer as failed but leaves mCanLoadMore unchanged, so loading can be
            // tried again.
            mLoadMoreWrapper.setLoadFailed(true)

        }
    }

    override fun onHandleAction(itemData: CorrectGetCorrectListResponse.CorrectProductData) {
        bottomSheetDialog.show()
        mCorrectProductData = itemData
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAdditionalRecord -> {
                bottomSheetDialog.dismiss()
                var intent = Intent(this, AdditionalRecordProductActivity::class.java)
                intent.putExtra(AdditionalRecordProductActivity.INTENT_GTIN, mCorrectProductData.gtin)
                // The result comes back to onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_CODE_ADDITIONAL_RECORD)
            }
            R.id.tvFake -> {
                bottomSheetDialog.dismiss()
                mPresenter.onUpdateProductStatus(CORRECT_STATUS_FAKE, mCorrectProductData.gtin)
            }
            R.id.tvDownShelf -> {
                bottomSheetDialog.dismiss()
                mPresenter.onUpdateProductStatus(CORRECT_STATUS_DOWN, mCorrectProductData.gtin)
            }
            // Opens a second instance of this screen in handled mode.
            R.id.llRight -> {
                var intent= Intent(this, MissingProductActivity::class.java)
                intent.putExtra(INTENT_STATUS,STATUS_HANDLE)
                startActivity(intent)
            }
        }
    }

    override fun onUpdateProudctStatus(correctModifyCorrectGtinResponse: CorrectModifyCorrectGtinResponse?) {
        //0 成功，其他失败
        if (correctModifyCorrectGtinResponse?.code.equals("0")) {

            // Reloads from the first page so the changed record shows its new state.
            refreshProductList()

        } else {
            showToast(correctModifyCorrectGtinResponse?.msg)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the supplementary-record screen reloads the list.
        if (requestCode == REQUEST_CODE_ADDITIONAL_RECORD && resultCode == Activity.RESULT_OK) {
            refreshProductList()
            refreshHomeProductList = true

        }
    }

    fun refreshProductList() {
        // Rows, page and flags are reset before the request, so the new first page is not appended
        // after stale rows.
        mAdapter.reset()
        mPresenter.mPage = 0
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
        mPresenter.onGetMissingProduct(mStatus)
    }


    override fun finish() {
        // Asks the home screen to reload before closing if a supplementary record was completed
        // here.
        if (refreshHomeProductList) HomeActivity.reqFreshHomeInfo(this)
        super.finish()
    }
}
