/*
 * Shows the page displayed after an application is submitted, whose only action is a button that
 * starts HomeActivity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.baseUI.BaseView

/**
 * 提交申请后的等待页面
 */
class ApplyWaitFragment : MvpFragment<EnterpriseUserRegisterPresenter>(), IApplyWaitView ,View.OnClickListener{

    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this);
    }

    override fun init(savedInstanceState: Bundle?) {
        view!!.findViewById<Button>(R.id.btBackToHome).setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btBackToHome->{
                // Starts HomeActivity with a plain Intent, setting no flags and not finishing the
                // current activity.
                startActivity(Intent(activity,HomeActivity::class.java));
            }
        }
    }

    override fun fetchData() {

    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_wait;
    }

}
