/*
 * Shown once activation succeeds: on start it asks the presenter to refetch user info under a
 * loading dialog, and onUpdateUserInfoResult stores the result as login data when the code is "0".
 */
package com.wellalor.zgbmapp.ui.cardActive

import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity

import kotlinx.android.synthetic.main.activity_card_active_success.*

/**
 * 激活成功页面
 */
class CardActiveSuccessActivity : MvpActivity<CardActivePresenter>(),ICardActiveSuccessView {


    override fun createPresenter(): CardActivePresenter {
        return CardActivePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_card_active_success
    }

    override fun init(savedInstanceState: Bundle?) {
        btReturnHome.setOnClickListener(object : View.OnClickListener{
            // The return button leaves the refresh of home-page data to HomeActivity.
            override fun onClick(v: View?) {
                // 重新获取用户信息，刷新首页数据
                HomeActivity.reqFreshHomeInfoAfterActive(mActivity)
            }
        })

        mPresenter.reqUpdateUserInfo()
    }

    override fun showLoading() {
        showProgressDialog("加载中，请稍后...")
    }

    override fun dismissLoading() {
        dismissProgressDialog()
    }

    override fun onUpdateUserInfoResult(model: UserUpdateUserInofResponse?) {
        // A null model fails this check and goes to the toast branch; on success the data and its
        // loginName are saved through BusinessConst.
        if(model?.code.equals("0")){
            BusinessConst.saveUserLoginData(this,model?.data,model?.data?.loginName)
        }else{
            showToast(model?.msg)
        }

    }


}
