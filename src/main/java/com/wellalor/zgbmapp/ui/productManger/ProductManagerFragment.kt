/*
 * Shows the logged-in user's product list with paged loading and a bar for used versus total
 * product count, and lets the user add, search, open or delete products. init wires the clicks,
 * the list and the event bus, and fetchData then requests the statistics and installs a load-more
 * wrapper whose callback asks the presenter for the next page. The presenter answers through
 * onGetStatisInfo, onGetProductList and onDeleteProduct. mCanLoadMore and the presenter's mPage
 * are shared paging state that refreshProductList resets; a RefreshProductInfoEvent or an OK
 * result from the detail screen triggers it.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.RefreshProductInfoEvent
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment

import java.io.Serializable
import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_product_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductManagerFragment : MvpFragment<ProductManagerPresenter>(), IProductManagerView, ProductManagerAdapter.OnDeleteListener, View.OnClickListener {

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_product_manager

    }

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    private var mAdapter: ProductManagerAdapter? = null
    /**
     * Stays true until a page comes back shorter than PAGE_SIZE; only refreshProductList sets it
     * back to true.
     */
    private var mCanLoadMore = true
    /**
     * Assigned only in fetchData, so refreshProductList checks isInitialized before using it.
     */
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    override fun init(savedInstanceState: Bundle?) {

        ivProductAdd.setOnClickListener(this)
        ivProductSearch.setOnClickListener(this)

        tvRead.setOnClickListener(this)

        rvProducts.layoutManager = LinearLayoutManager(activity)

        // Starts with no rows; each page is appended through addDatas.
        mAdapter = ProductManagerAdapter(activity as Activity, ArrayList(), this)
        rvProducts.adapter = mAdapter

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }


    override fun fetchData() {

        mPresenter.onGetStatisInfo(BusinessConst.getUserLoginData(activity).cardNo)

        // On each load-more request the next page is fetched while mCanLoadMore holds; otherwise
        // loading is switched off on the given handle and the list is redrawn.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter).setLoadMoreEnabled(true).setShowNoMoreEnabled(true).setListener(object : LoadMoreAdapter.OnLoadMoreListener {
            override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {

                if (mCanLoadMore) {
                    mPresenter.onGetProductList()
                } else {
                    enabled?.setLoadMoreEnabled(false)
                    mAdapter?.notifyDataSetChanged()
                }

            }
        })
        mLoadMoreWrapper.into(rvProducts)

    }

    override fun onGetStatisInfo(model: ProductGetGtinStatisInfoResponse?) {

        if (model?.code == "0") {

            tvTotal.text = model?.data?.productAmount.toString()
            tvRemain.text = model?.data?.remainCount.toString()
            tvUsed.text = model?.data?.firmLoggingCount.toString()


            // The bar's full length is the screen width minus 60dp.
            val availableWidth = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dp2px(activity, 60f)

            // A missing count falls back to 1.0. A total of zero leaves the bar empty.
            val usedCount = model?.data?.firmLoggingCount?.toDouble() ?: 1.0
            val totalCount = model?.data?.productAmount?.toDouble() ?: 1.0
            // Used width = available × used ÷ total, where 4 is BigDecimal.ROUND_HALF_UP and the
            // scale stays at the whole-number scale of the product. For example, 1000px with 1 of
            // 3 used gives 333.33, rounded to 333; 30 of 120 gives 250.
            val usedWidthInDouble = if (totalCount == 0.0) BigDecimal.ZERO else BigDecimal.valueOf(availableWidth.toLong()).multiply(BigDecimal(usedCount)).divide(BigDecimal(totalCount), 4)

            val lp = viewUsedProductCount.layoutParams
            lp.width = usedWidthInDouble.toInt()
            viewUsedProductCount.layoutParams = lp

            // Set only after the statistics arrive successfully.
            isDataInitiated = true

        } else {
            showToast(model?.msg)
        }

    }

    override fun onGetProductList(model: ProductGetProductResponse?) {
        if (model?.code == "0") {
            // A null page counts as empty, which is shorter than PAGE_SIZE and so also ends
            // paging.
            val productList = model?.data ?: ArrayList<ProductGetProductResponse.ProductData>()
            mAdapter?.addDatas(productList)
            // The page counter moves on after every successful response, even an empty one.
            mPresenter.mPage++

            if (productList.size < mPresenter.PAGE_SIZE) {
                // With a PAGE_SIZE of 10, a page of 7 rows ends paging, and the next load-more
                // request disables the wrapper.
                mCanLoadMore = false
            }

        } else {
            showToast(model?.msg)
            // Marks the wrapper's load as failed. mPage is not advanced, so a retry asks for the
            // same page.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }


    /**
     * Runs on the main thread because the refresh touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetRefreshMsg(event: RefreshProductInfoEvent) {
        refreshProductList()
    }

    fun refreshProductList() {
        // mAdapter exists only after init, so an earlier call does nothing.
        if (mAdapter != null) {
            mAdapter?.reset()
            // Rows are cleared and the page reset before the request, so page 0 lands in an empty
            // list instead of after the old rows.
            mPresenter.mPage = 0
            mCanLoadMore = true
            if (::mLoadMoreWrapper.isInitialized) {
                mLoadMoreWrapper.setLoadMoreEnabled(true)
            }
            mPresenter.onGetProductList()
            mPresenter.onGetStatisInfo(BusinessConst.getUserLoginData(activity).cardNo)
        }

    }

    override fun onDelete(position: Int, itemData: ProductGetProductResponse.ProductData) {

        // Nothing is sent unless the positive button is pressed; the position argument is not
        // used.
        AlertDialog.Builder(mActivity).setTitle("提示").setMessage("是否删除当前产品？").setPositiveButton("是") { _, _ ->

            mPresenter.onDeleteProduct(itemData.gtin)

        }.setNegativeButton("否", null).show()

    }

    override fun onDeleteProduct(gtin: String, model: ProductDeleteResponse?) {

        if (model?.code == "0") {
            // The row is found by the gtin the delete was asked for, wherever it stands by now.
            val position = mAdapter?.mDatas?.indexOfFirst { it.gtin == gtin } ?: -1
            // indexOfFirst yields -1 when no row matches, and a missing adapter gives -1 too; then
            // nothing is removed, but the statistics are fetched again either way.
            if (position >= 0) mAdapter?.removeAt(position)
            mPresenter.onGetStatisInfo(BusinessConst.getUserLoginData(activity).cardNo)
        } else {
            showToast(model?.msg)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivProductAdd -> {
                AnalyticsUtil.onCalculate(mActivity, "productAdd")

                ProductAddActivity.startActivityForRefreshAndSwitch(activity as Activity)

            }
            R.id.ivProductSearch -> {
                startActivity(Intent(activity as Activity, ProductSearchActivity::class.java))
            }
            R.id.tvRead -> {
                startActivity(Intent(activity as Activity, ProductManagerReadActivity::class.java))
            }
        }
    }

    override fun onItemClick(itemData: ProductGetProductResponse.ProductData) {
        val intent = Intent(activity as Activity, ProductDetailActivity::class.java)
        // The product is passed whole under "item_key"; the result comes back to onActivityResult
        // under REQUEST_CODE_DETAIL_EDIT.
        intent.putExtra("item_key", itemData as Serializable)
        startActivityForResult(intent, REQUEST_CODE_DETAIL_EDIT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the list unchanged.
        if (requestCode == REQUEST_CODE_DETAIL_EDIT && resultCode == Activity.RESULT_OK) {
            refreshProductList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    companion object {

        val TAG = "ProductManager"

        val REQUEST_CODE_DETAIL_EDIT = 100

    }

}
