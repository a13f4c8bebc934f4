/*
 * Displays a paged list of companies for the branch code, product type and type passed in the
 * intent extras. The RecyclerView's adapter is wrapped by LoadMoreWrapper, whose load-more
 * callback asks the presenter for the next page. onGetAntiepidemicCompanyList appends each
 * successful page, advances the presenter's page counter and stops paging after a short page.
 * Tapping a company opens AntiepidemicProductActivity with the same three extras plus the
 * company's firmId.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.AntipidemicCompany
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicCompanyResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_antiepidemice_company.*

class AntiepidemicCompanyActivity : MvpActivity<AdministratorPresenter>(), IAntiepidemiceCompanyView {
    override fun createPresenter(): AdministratorPresenter {
        return AdministratorPresenter(this)
    }
    private lateinit var mAdapter: AntiepidemicCompanyAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    private lateinit var mBranchCode: String
    private lateinit var mProductType: String
    private var mCanLoadMore = true
    private lateinit var mType: String
    companion object {
        const val TAG = "Company"
        const val INTENT_BRANCH_CODE = "IntentBranchCode"
        const val INTENT_PRODUCT_TYPE = "IntentProductType"
        const val INTENT_TYPE = "IntentType"
        const val INTENT_TYPE_TOTAL = "1"
        const val INTENT_TYPE_TODAY = "2"
    }
    override fun getActivityViewId(): Int {
        return R.layout.activity_antiepidemice_company
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which is then passed unchanged to every list
        // request and to the product screen.
        mBranchCode = intent?.extras?.getString(INTENT_BRANCH_CODE) ?: ""
        mProductType = intent?.extras?.getString(INTENT_PRODUCT_TYPE) ?: ""
        Log.d(TAG, "---mProductType---$mProductType")
        mType = intent?.extras?.getString(INTENT_TYPE) ?: ""

        val mLinearLayoutManager = LinearLayoutManager(mActivity)
        rvCompany.layoutManager = mLinearLayoutManager
        val mDatas = ArrayList<AntipidemicCompany>()
        val onItemClickListener = object : AntiepidemicCompanyAdapter.OnItemClickListener {
            override fun onCheckProduct(itemData: AntipidemicCompany) {
                val intent = Intent(mActivity, AntiepidemicProductActivity::class.java)
                intent.putExtra(INTENT_BRANCH_CODE, mBranchCode)
                intent.putExtra("IntentFirmId", itemData.firmId)
                intent.putExtra(INTENT_TYPE, mType)
                intent.putExtra(INTENT_PRODUCT_TYPE, mProductType)
                startActivity(intent)
            }

        }
        // The adapter starts empty and init never requests data itself, so all loading, including
        // the first page, goes through the wrapper's onLoadMore callback.
        mAdapter = AntiepidemicCompanyAdapter(mActivity as Activity, mDatas, onItemClickListener)
        rvCompany.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener{
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    // mCanLoadMore is cleared only after a short page arrives, so the next
                    // callback turns load-more off instead of sending another request.
                    if(mCanLoadMore){
                        mPresenter.reqAntiepidemicCompanyList(mBranchCode, mProductType, mType)
                    }
                    else{
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }

            })
        mLoadMoreWrapper.into(rvCompany)
    }

    override fun onGetAntiepidemicCompanyList(model: GetAntiepidemicCompanyResponse?) {
        // The code "0" marks success. A null model or any other code shows the message and marks
        // the load as failed, leaving the data and the page counter unchanged.
        if(model?.code == "0"){
            val datas = model.data ?: ArrayList<AntipidemicCompany>()
            mAdapter.addDatas(datas)
            mPresenter.mPage += 1
            // If PAGE_SIZE were 10, a page of 7 ends paging. A full page of 10 allows one more
            // request, which may return an empty list and then end paging.
            if(datas.size < mPresenter.PAGE_SIZE){
                mCanLoadMore =false
            }
        }
        else{
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }
}
