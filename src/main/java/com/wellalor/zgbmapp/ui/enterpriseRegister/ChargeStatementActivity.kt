/*
 * Shows the charge statement layout. Apart from creating its presenter and giving the layout id,
 * it adds no behaviour, because init is empty.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpActivity

class ChargeStatementActivity : MvpActivity<EnterpriseUserRegisterPresenter>(), IChargeStatementView {
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }


    override fun getActivityViewId(): Int {
        return R.layout.activity_charge_statement
    }

    override fun init(savedInstanceState: Bundle?) {

    }

}
