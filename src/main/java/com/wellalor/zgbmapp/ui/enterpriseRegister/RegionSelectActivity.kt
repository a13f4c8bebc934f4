/*
 * Shows one level of a region hierarchy and drills down by starting a new copy of itself for each
 * level. The regions for the level come from the presenter using the code passed in INTENT_CODE,
 * or an empty code when none is passed. When a row is tapped, the presenter fetches its children.
 * More than one child opens the next level, and anything else hands the region to
 * EnterpriseUserRegisterActivity.onSelectRegion.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegionResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity
import com.zendatro.netlib.MvpActivity

class RegionSelectActivity : MvpActivity<EnterpriseUserRegisterPresenter>(), IRegionSelectView,
    RegionSelectAdapter.OnItemClickListener {

    override fun createPresenter(): EnterpriseUserRegisterPresenter = EnterpriseUserRegisterPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_region_select

    private lateinit var mAdapter: RegionSelectAdapter

    private var mCode = ""

    override fun init(savedInstanceState: Bundle?) {

        val intent = intent
        mCode = intent?.extras?.getString(INTENT_CODE)?:""

        mAdapter = RegionSelectAdapter(this, arrayListOf(), this)
        findViewById<RecyclerView>(R.id.rvRegion).adapter = mAdapter
        // The result arrives in onGetRegions. A response code of "0" appends the list, and any
        // other code shows the message.
        mPresenter.getRegions(mCode)
    }

    override fun onGetRegions(model: GetRegionResponse?) {
        if (model?.code == "0") {
            mAdapter.addDatas(model.data ?: arrayListOf())
        } else {
            showToast(model?.msg)
        }
    }

    override fun onItemClick(itemData: RegionEntity) {
        mPresenter.judgeRegionsChild(itemData ,itemData.cityCode)
    }

    override fun onGetChild(currentItemData: RegionEntity, model: GetRegionResponse?) {
        if (model?.code == "0") {
            // A child count of 0 or 1 counts as a leaf. For example, a city with one child
            // district is selected directly rather than opening a one-row list. A response code
            // other than "0" does nothing.
            if ((model.data?:arrayListOf()).size > 1) {
                var intent = Intent(this, RegionSelectActivity::class.java);
                intent.putExtra(INTENT_CODE, currentItemData?.cityCode)
                startActivity(intent)
            } else {
                EnterpriseUserRegisterActivity.onSelectRegion(this , currentItemData)
            }
        }
    }

    companion object {
        val INTENT_CODE = "IntentCode"
        val TAG = "RegionSelect"
    }
}
