/*
 * Screen for binding a GDS card to the user's account. It collects the phone, GDS card number,
 * password and GDS password, and checks them locally in a fixed order. It then hands them to
 * BindGDSPresenter, which calls back onBindGDSResult with the server reply. A reply code of "0"
 * triggers HomeActivity.refreshAtferBindGDS, and any other reply shows its message as a toast.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.activity_bind_gds.*

class BindGDSActivity : MvpActivity<BindGDSPresenter>(), IBindGDSView {

    override fun createPresenter(): BindGDSPresenter {
        return BindGDSPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bind_gds
    }

    override fun init(savedInstanceState: Bundle?) {
        // When a saved "SpAccount" value exists, the phone field is filled with it and made
        // unfocusable, so the user cannot change it.
        var username = SharedPreferencesUtil.getPrefString(mActivity, "SpAccount","")
        if(!TextUtils.isEmpty(username)){
            etPhone.setText(username)
            etPhone.setFocusable(false)//禁止输入
            etPhone.setFocusableInTouchMode(false)
        }

        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER)


        this.btSubmitBindGDS.setOnClickListener{
            onSubmit()
        }
    }

    // All inputs are trimmed, so a field holding only spaces counts as empty. The first check that
    // fails shows its toast and returns, so each tap shows at most one message.
    private fun onSubmit(){
        var username = etPhone.text.toString().trim()
        var GDSNo = etGdsCode.text.toString().trim()
        var password = etPassword.text.toString().trim()
        var GDSPassword = etGdsPassword.text.toString().trim()

        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户账号")
            return
        }


        if (TextUtils.isEmpty(GDSNo)) {
            showToast("请输入GDS卡号")
            return
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码")
            return
        }

        if (TextUtils.isEmpty(GDSPassword)) {
            showToast("请输入GDS密码")
            return
        }

        // This runs only after all four fields are non-empty, and ValidatorUtil.isAllNumber
        // decides whether the phone passes.
        if(!ValidatorUtil.isAllNumber(username)){
            showToast("请输入注册时的手机号")
            return
        }

        // The arguments follow reqBindGDS's parameter order (GDS number, password, GDS password,
        // phone), not the order of the fields on screen.
        mPresenter.reqBindGDS(GDSNo, password, GDSPassword, username)

    }

    override fun onBindGDSResult(model: BindGDSResponse?) {
        // With a null model, "0".equals(null) is false, so the else branch runs and showToast
        // receives null.
        if("0".equals(model?.code)){
            HomeActivity.refreshAtferBindGDS(this)
        }
        else{
            showToast(model?.msg)
        }
    }
}
