/*
 * Shows one level of national economy types and lets the user walk down the hierarchy. init reads
 * an optional parent code from the intent and asks the presenter for that level. onGetEconomyType
 * fills the list or shows the error message. Each tap either opens another instance of this screen
 * for the tapped code or passes the chosen entity to
 * EnterpriseUserRegisterActivity.onSelecteEconomy.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetNationEconomyTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.NationEconomyTypeEntity
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_nation_economy_type_select.*

class NationEconomyTypeSelectActivity : MvpActivity<EnterpriseUserRegisterPresenter>(), IEconomyTypeSelectView, NationEconomyTypeSelectAdapter.OnItemClickListener {
    override fun onItemClick(itemData: NationEconomyTypeEntity) {
        // Codes longer than three characters end the drill-down, so a four-character code is
        // returned as the selection. A code of three or fewer characters opens a deeper level.
        if (itemData.nationalEconomyCode.length > 3) {//是具体的行业类型
            EnterpriseUserRegisterActivity.onSelecteEconomy(this, itemData)
        } else {
            startActivity(Intent(this, NationEconomyTypeSelectActivity::class.java).apply {
                putExtra(INTENT_CODE, itemData.nationalEconomyCode)
            })
        }
    }

    override fun onGetEconomyType(model: GetNationEconomyTypeResponse?) {
        // Only code "0" counts as success. A null model makes the comparison false, so a toast is
        // shown with a null msg.
        if (model?.code.equals("0")) {
            rvEconomy.adapter = NationEconomyTypeSelectAdapter(this, model?.data
                    ?: arrayListOf(), this)
        } else {
            showToast(model?.msg)
        }
    }

    companion object {
        val TAG = "RegionSelect"
        val INTENT_CODE = "IntentCode"
    }

    private var mCode: String? = null
    override fun getActivityViewId(): Int {
        return R.layout.activity_nation_economy_type_select
    }

    override fun init(savedInstanceState: Bundle?) {
        // This stays null when the screen is started without the extra, and the null is passed
        // unchanged to the presenter.
        mCode = intent?.extras?.getString(INTENT_CODE)
        mPresenter.getNationEconomyType(mCode)
    }


    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }
}
