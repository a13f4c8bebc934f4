/*
 * Screen that shows a paged integral list with a running total. Setup wires a RecyclerView to
 * MineIntegralAdapter wrapped in a LoadMoreWrapper, whose listener asks the presenter for the next
 * page. The presenter reports back through onGetIntegralList, which appends rows, advances the
 * presenter's page counter and stops further loading once a page comes back short. The page number
 * is therefore state shared with the presenter but only moved forward here.
 */
package com.wellalor.zgbmapp.ui.mineIntegral

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralResponse
import com.wellalor.zgbmapp.ui.mineIntegral.entity.IntegralData
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_integral.*

class MineIntegralActivity : MvpActivity<MineIntegralPresenter>(), IMineIntegralView
{
    // Set to false once a page returns fewer rows than PAGE_SIZE; from then on the load-more
    // listener switches loading off instead of requesting.
    private var mCanLoadMore = true
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    private lateinit var mAdapter: MineIntegralAdapter

    override fun createPresenter(): MineIntegralPresenter
    {
        return MineIntegralPresenter(this)
    }

    override fun getActivityViewId(): Int
    {
        return R.layout.activity_mine_integral
    }

    override fun init(savedInstanceState: Bundle?)
    {
        rvMineIntegral.layoutManager = LinearLayoutManager(mActivity)
        // Starts empty; rows arrive only through addDatas as pages come back.
        val integralDataList: ArrayList<IntegralData> = ArrayList()
        mAdapter = MineIntegralAdapter(mActivity, integralDataList)
        rvMineIntegral.adapter = mAdapter


        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener { enabled ->
                    if (mCanLoadMore)
                    {
                        // The presenter ignores this call while a request is still in flight, so
                        // repeated triggers do not fetch the same page twice.
                        mPresenter.onGetIntegralList()
                    }
                    else
                    {
                        // After the last short page, load-more is switched off and the list is
                        // redrawn instead of another request being sent.
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
        mLoadMoreWrapper.into(rvMineIntegral)
    }

    override fun onGetIntegralList(model: GetIntegralResponse?)
    {
        // Code "0" means success; any other code, including the "1" the presenter substitutes on a
        // network error, shows the message and marks the load as failed.
        if (model?.code == "0")
        {
            // The total falls back to "0" when data or total is null.
            tvTotal.text = model?.data?.total?.toString() ?: "0"
            val newList = model?.data?.results ?: ArrayList()
            mAdapter.addDatas(newList)
            // The page counter lives in the presenter but is advanced only here, after a
            // successful page, so a failed request retries the same page.
            ++mPresenter.mPage
            // Example: with PAGE_SIZE 40, a page of 25 rows ends loading; a page of exactly 40
            // allows one more request, which may return zero rows and then ends it.
            if (newList.size < mPresenter.PAGE_SIZE)
            {
                mCanLoadMore = false
            }
        }
        else
        {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }
}
