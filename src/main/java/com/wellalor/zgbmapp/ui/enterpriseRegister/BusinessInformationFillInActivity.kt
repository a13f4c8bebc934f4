/*
 * Takes an 18-character organization code from the user, looks it up through the presenter, and
 * opens the registration screen with the result. init fills the field from the incoming intent. A
 * click on llRight validates the code, shows progress and calls mPresenter.getYYZZInfo. The
 * presenter calls back into getYYZZInfo, which either copies the returned firm fields into this
 * activity's own intent or shows the tip dialog. Both paths end in gotoActivity, which sends that
 * same intent on, so any extras it already carried go along too.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_business_information.*

class BusinessInformationFillInActivity : MvpActivity<EnterpriseUserRegisterPresenter>(), IApplyStepBasicInfoView,
        View.OnClickListener {
    lateinit var orgCode: String
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_information

    }

    override fun init(savedInstanceState: Bundle?) {
        orgCode = intent?.getStringExtra(EnterpriseUserRegisterActivity.INTENT_ORG_CODE) ?: ""
        llRight.setOnClickListener(this)

        edOrgCode.setText(orgCode)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llRight -> {
                dismissKeybroad(edOrgCode)
                orgCode = edOrgCode.text.toString()
                // The length must be exactly 18. A 17-character entry shows the tip dialog and
                // makes no request, and that dialog still leads on to the next screen.
                if (orgCode.isNullOrBlank() || orgCode.length != 18) {
                    showTipsDialog()
                    return
                }

                showProgressDialog()

                mPresenter.getYYZZInfo(orgCode)
            }
        }
    }

    override fun getYYZZInfo(mode: GetYYZZInfoResponse?) {
        dismissProgressDialog()
        // A null response gives a null firmName, which isEmpty counts as empty, so it goes to the
        // tip dialog just as code "1" does.
        if (mode?.code == "1" || TextUtils.isEmpty(mode?.data?.firmName)) {
            showTipsDialog()
        } else {
            //不报错并且单位名称为空字符串的也要判断是否为查询单位名称失败
            mode?.data?.let {
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_CODE, it.certificateCode)
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_NAME, it.firmName)
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_ADDRESS, it.registerAddress)
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_PRINCIPAL, it.registerPrincipal)
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_LEADER, it.leader)

                gotoActivity()
            }


        }
    }

    override fun onGetRegType(model: GetRegTypeResponse?) {

    }

    // The dialog cannot be cancelled, so its only exit is the positive button. That button blanks
    // INTENT_ORG_CODE before navigating.
    private fun showTipsDialog() {
        AlertDialog.Builder(mActivity)
                .setMessage("通过统一社会信用代码未查询到企业信息，表单中企业信息为通过营业执照图片自动识别，请认真核对！")
                .setPositiveButton("确定") { dialog, which ->
                    intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_CODE, "")
                    gotoActivity()
                }.setCancelable(false).show()
    }

    fun gotoActivity() {
        // This retargets the incoming intent rather than building a new one. Calling finish after
        // startActivity takes this screen off the back stack.
        intent.setClassName(mActivity, "com.wellalor.zgbmapp.ui.enterpriseRegister.EnterpriseUserRegisterActivity")
        startActivity(intent)
        finish()
    }
}
