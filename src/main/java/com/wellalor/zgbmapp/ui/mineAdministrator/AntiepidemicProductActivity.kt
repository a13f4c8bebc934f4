/*
 * Shows a paged product list filtered by the branch, firm, product type and type passed in the
 * starting intent. init reads those four extras, attaches AntiepidemicProductAdapter to the
 * RecyclerView and wraps it in a LoadMoreWrapper whose listener asks the presenter for a page each
 * time the wrapper calls onLoadMore. The presenter answers through onGetAntiepidemicProductList,
 * which appends the page, advances the presenter's mPage and clears mCanLoadMore once a short page
 * arrives, so the following callback switches load-more off. mCanLoadMore starts true and nothing
 * here sets it back.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewStub
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.AntipidemicProduct
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicProductResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity

class AntiepidemicProductActivity : MvpActivity<AdministratorPresenter>(), IAntiepidemiceProductView {

    private lateinit var mAdapter: AntiepidemicProductAdapter
    private lateinit var mLoadMoreWrapper:LoadMoreWrapper

    /**
     * Query values sent unchanged with every page request; a missing extra becomes an empty
     * string.
     */
    private lateinit var mBranchCode: String
    private lateinit var mFirmId: String
    private lateinit var mProductType:String
    private lateinit var mType:String

    //可以加载更多的标识
    private var mCanLoadMore = true

    /**
     * Extra keys a caller puts on the intent; init reads each one as a String.
     */
    companion object {
        const val INTENT_BRANCH_CODE = "IntentBranchCode" //分支机构
        const val INTENT_FIRM_ID = "IntentFirmId" //公司代码
        const val INTENT_PRODUCT_TYPE = "IntentProductType"
        const val INTENT_TYPE = "IntentType"
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_antiepidemice_product
    }

    override fun createPresenter(): AdministratorPresenter {
        return AdministratorPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The safe calls cover a null intent or extras bundle, so every field is set to a non-null
        // value even without extras.
        mBranchCode = intent?.extras?.getString(INTENT_BRANCH_CODE) ?: ""
        mFirmId = intent?.extras?.getString(INTENT_FIRM_ID) ?: ""
        mProductType = intent?.extras?.getString(INTENT_PRODUCT_TYPE) ?: ""
        mType = intent?.extras?.getString(INTENT_TYPE) ?: ""

        val rvProduct = findViewById<RecyclerView>(R.id.rvProduct)
        rvProduct.layoutManager = LinearLayoutManager(mActivity)
        // The adapter copies this empty list, so rows appear only through addDatas.
        val datas:ArrayList<AntipidemicProduct> = ArrayList()
        mAdapter = AntiepidemicProductAdapter(mActivity,datas)
        rvProduct.adapter = mAdapter

        // init makes no separate first request; page one is fetched when the wrapper first calls
        // onLoadMore.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener(object :LoadMoreAdapter.OnLoadMoreListener{
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        // While more pages are expected the presenter is asked for the next one;
                        // otherwise load-more is disabled and the adapter refreshed.
                        if(mCanLoadMore) {
                            mPresenter.reqAntiepidemicProductList(mBranchCode,mFirmId,mProductType,mType)
                        } else {
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(findViewById(R.id.rvProduct))
    }




    /**
     * Inflates the empty-state stub only when the adapter holds no rows, e.g. when the first page
     * returns zero products.
     */
    private fun checkShowEmpty() {
        if(mAdapter.itemCount == 0) {
            var viewStub:ViewStub = findViewById(R.id.viewStubEmpty)
            viewStub.inflate()
        }
    }

    /**
     * A code of "0" counts as success; any other code, or a null model, shows the message and
     * marks the load failed.
     */
    override fun onGetAntiepidemicProductList(model: GetAntiepidemicProductResponse?) {
        if(model?.code == "0") {
            // A null data list becomes empty, so an empty successful page still advances mPage and
            // can end loading.
            var product:ArrayList<AntipidemicProduct> = model?.data ?: ArrayList()
            mAdapter?.addDatas(product)
            // A page shorter than PAGE_SIZE is treated as the last: if PAGE_SIZE were 10, 7 items
            // clear mCanLoadMore, while exactly 10 keep it and lead to one more request.
            mPresenter.mPage++
            if(product!!.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
            // Checked after the append, so only an empty total shows the empty view, not an empty
            // later page.
            checkShowEmpty()
        } else {
            showToast(model?.msg)
            // mPage is left unchanged on this path, unlike on success.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }
}
