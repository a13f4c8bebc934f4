/*
 * Shows a paged list of product records for one status, loaded through MissingProductPresenter,
 * with LoadMoreWrapper fetching further pages on scroll. Tapping an item's action opens a bottom
 * sheet. From the sheet, the user can launch AdditionalRecordProductActivity for a result or ask
 * the presenter to change the product's status by gtin. After a successful status change or a
 * returned additional record, the adapter is emptied, the presenter's page goes back to 0 and
 * loading restarts. The adapter, wrapper and sheet are lateinit, so init must run before any
 * callback. mCorrectProductData is set when the sheet opens and read by the click handler.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_missing_product_unhandle.*
import kotlinx.android.synthetic.main.layout_missing_handle.view.*

class MissingProductUnhandleFragment : MvpFragment<MissingProductPresenter>(),
    IMissingProductUnhandleView,
    MissingProductAdapter.OnItemHandlerListener, View.OnClickListener {

    // Status passed to the presenter on every list request. Set in init from the arguments.
    private var mStatus: Int = 0

    override fun createPresenter(): MissingProductPresenter {
        return MissingProductPresenter(this)
    }

    private lateinit var mAdapter: MissingProductAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    lateinit var mCorrectProductData: CorrectGetCorrectListResponse.CorrectProductData

    companion object {
        /**
         * Bundle key that getInstance writes and init reads back.
         */
        var ARGUMENT_STATUS: String = "IntentStatus"
            private set

        var STATUS_HANDLE: Int = 1
            private set
        val STATUS_UNHANDLE: Int = 0

        var CORRECT_STATUS_DOWN: Int = -2
            private set
        var CORRECT_STATUS_FAKE: Int = -1

        var REQUEST_CODE_ADDITIONAL_RECORD = 100

        var TAG = "Missing"
            private set


        /**
         * For example, getInstance(STATUS_UNHANDLE) stores 0, and init then requests status 0.
         */
        fun getInstance(status: Int): MissingProductUnhandleFragment {
            val fragment = MissingProductUnhandleFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun fetchData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        // Falls back to -1 only when arguments is null. A bundle without the key gives getInt's
        // default of 0.
        mStatus = arguments?.getInt(ARGUMENT_STATUS) ?: -1
        initBottomDialog()

        rvMissingProduct.layoutManager = LinearLayoutManager(activity)
        mAdapter = MissingProductAdapter(
            activity as Activity,
            ArrayList<CorrectGetCorrectListResponse.CorrectProductData>(),
            this@MissingProductUnhandleFragment
        )
        rvMissingProduct.adapter = mAdapter
        // Load-more starts disabled here. refreshProductList and a successful status update turn
        // it on.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(false)
            .setShowNoMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                // Re-syncs the wrapper's enabled flag with mCanLoadMore. If more pages remain, it
                // asks the presenter for the next one. Otherwise it switches off and redraws, so
                // the no-more footer enabled above can show.
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    enabled?.setLoadMoreEnabled(mCanLoadMore)
                    if (mCanLoadMore) {
                        mPresenter.onGetMissingProduct(mStatus)
                    } else {
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })

        mLoadMoreWrapper.into(rvMissingProduct)
    }

    /*
    处理Action
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    fun initBottomDialog() {
        // 加载底部弹窗
        bottomSheetDialog = BottomSheetDialog(activity as FragmentActivity)
        val bottomDialogView = View.inflate(activity, R.layout.layout_missing_handle, null)

        // All four sheet buttons are handled by this fragment's onClick, keyed by view id.
        bottomDialogView.tvAdditionalRecord.setOnClickListener(this)
        bottomDialogView.tvFake.setOnClickListener(this)
        bottomDialogView.tvDownShelf.setOnClickListener(this)
        bottomDialogView.tvDismiss.setOnClickListener(this)

        bottomSheetDialog.setContentView(bottomDialogView)
    }

    override fun onGetMissingProduct(correctListResponse: CorrectGetCorrectListResponse?) {
        // Code "0" means success. A null response makes the String?.equals check false, so it
        // falls to the toast branch.
        if (correctListResponse?.code.equals("0")) {
            // 加载列表
            val productList = correctListResponse?.data ?: ArrayList()
            mAdapter.addDatas(productList)
            // The page advances only after a successful load, so a failed request asks for the
            // same page again.
            mPresenter.mPage = mPresenter.mPage + 1
            // A short page is treated as the last one. For example, with a PAGE_SIZE of 20,
            // receiving 12 items stops further loading.
            if (productList.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(correctListResponse?.msg)
            // Puts the footer into its failed state. mCanLoadMore is left as it was.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun onHandleAction(itemData: CorrectGetCorrectListResponse.CorrectProductData) {
        // 显示弹窗
        bottomSheetDialog.show()
        // onClick reads this lateinit field, so a sheet button must only be reachable after an
        // item has been chosen here.
        mCorrectProductData = itemData
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAdditionalRecord -> {
                // 补录流程
                bottomSheetDialog.dismiss()
                var intent = Intent(activity, AdditionalRecordProductActivity::class.java)
                intent.putExtra(AdditionalRecordProductActivity.INTENT_GTIN, mCorrectProductData.gtin)
                // The same MissingProductActivity request code is matched in onActivityResult.
                startActivityForResult(intent, MissingProductActivity.REQUEST_CODE_ADDITIONAL_RECORD)
            }
            R.id.tvFake -> {
                bottomSheetDialog.dismiss()
                var correctFake = MissingProductActivity.CORRECT_STATUS_FAKE
                // Sends the status constant from MissingProductActivity together with the selected
                // item's gtin.
                mPresenter.onUpdateProductStatus(
                    correctFake,
                    mCorrectProductData.gtin
                )
            }
            R.id.tvDownShelf -> {
                bottomSheetDialog.dismiss()
                var correctDown = MissingProductActivity.CORRECT_STATUS_DOWN
                mPresenter.onUpdateProductStatus(
                    correctDown,
                    mCorrectProductData.gtin
                )
            }
            R.id.tvDismiss -> {
                bottomSheetDialog.dismiss()
            }
        }
    }

    // On success, reloads the list from page 0 with the same steps as refreshProductList, so the
    // changed item's new state is reflected.
    override fun onUpdateProudctStatus(correctModifyCorrectGtinResponse: CorrectModifyCorrectGtinResponse?) {
        if (correctModifyCorrectGtinResponse?.code.equals("0")) {
            mAdapter.reset()
            mPresenter.mPage = 0
            mCanLoadMore = true
            mLoadMoreWrapper.setLoadMoreEnabled(true)
            mPresenter.onGetMissingProduct(mStatus)
        } else {
            showToast(correctModifyCorrectGtinResponse?.msg)
        }
    }

    // Becomes true once an additional record returns RESULT_OK, and nothing in this fragment
    // clears it.
    var refreshHomeProductList: Boolean = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MissingProductActivity.REQUEST_CODE_ADDITIONAL_RECORD && resultCode == Activity.RESULT_OK) {
            refreshProductList()
            refreshHomeProductList = true
        }
    }

    /*
    * 滑动加载更多
    * */
    private var mCanLoadMore: Boolean = true

    // Order matters: clear the adapter, reset the page, then re-enable loading before fetching.
    // The first response then appends to an empty list and moves the page to 1.
    fun refreshProductList() {
        mAdapter.reset()
        mPresenter.mPage = 0
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
        mPresenter.onGetMissingProduct(mStatus)
    }
    // Layout that provides rvMissingProduct, which is reached through the synthetic import.
    override fun getFragmentViewId(): Int {
        return R.layout.fragment_missing_product_unhandle
    }

}
