/*
 * Shows the category prefix list. On init the activity asks its presenter to fetch the list, and
 * the presenter calls back onGetPrefixList with the response. A response whose code is "0" fills a
 * vertical RecyclerView through PrefixCodeAdapter. Any other result shows the response message as
 * a toast.
 */
package com.wellalor.zgbmapp.ui.prefixCode

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListResponse
import com.zendatro.netlib.MvpActivity

class PrefixCodeActivity : MvpActivity<PrefixCodePresenter>(), IPrefixCodeView {

    lateinit var mAdapter: PrefixCodeAdapter

    override fun getActivityViewId(): Int {
        return R.layout.activity_prefix_code
    }

    override fun createPresenter(): PrefixCodePresenter {
        return PrefixCodePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mPresenter.onGetPrefixList()
    }

    override fun onGetPrefixList(model: CategoryPrefixListResponse?) {

        // Kotlin's nullable equals returns false when the model or its code is null, so those
        // cases fall to the toast branch with a null message.
        if (model?.code.equals("0")) {
            // A success response with null data still builds an adapter, which shows an empty
            // list.
            val data: List<CategoryPrefixListResponse.ItemData> = model?.data ?: ArrayList()
            // The adapter and layout manager are set again on each call, replacing any earlier
            // list.
            mAdapter = PrefixCodeAdapter(data, this)
            findViewById<RecyclerView>(R.id.rvView).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvView).adapter = mAdapter
        } else {
            this.showToast(model?.msg)
        }
    }
}
