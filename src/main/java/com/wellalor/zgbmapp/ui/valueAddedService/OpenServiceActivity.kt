/*
 * Collects invoicing and bank form fields and checks three required ones. It then sends them, with
 * the id from the launching intent, to ValueAddedServicePresenter.reqOpenMircroStation and waits
 * for onAddMiniStationResponse. The progress dialog opened before the request is closed only in
 * that callback. On code "0" the returned sn and price go on to ServicePayActivity; otherwise the
 * server message is toasted.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationResponse
import com.wellalor.zgbmapp.util.ClickUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity

class OpenServiceActivity : MvpActivity<ValueAddedServicePresenter>(), IOpenServiceView {

    /**
     * Id read from INTENT_ID in init and copied into every request; it is an empty string when the
     * extra is absent.
     */
    private lateinit var mId : String
    override fun createPresenter(): ValueAddedServicePresenter {
      return ValueAddedServicePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mId = intent?.extras?.getString(INTENT_ID)?:""
        Log.d(TAG,"---mId---$mId")
        findViewById<Button>(R.id.btSubmit).setOnClickListener{
            // Submit proceeds only when ClickUtil.isFastClick() returns true; otherwise the tap is
            // dropped.
            if(!ClickUtil.isFastClick()){
                return@setOnClickListener
            }
            onSubmit()
        }
    }

    private fun onSubmit() {
        val formItemBankcardno = findViewById<FormItem>(R.id.formItemBankcardno).getContent()
        val formItemFname = findViewById<FormItem>(R.id.formItemFname).getContent()
        val formItemOpeningBank = findViewById<FormItem>(R.id.formItemOpeningBank).getContent()
        val formItemRemark = findViewById<FormItem>(R.id.formItemRemark).getContent()
        val formItemResaddress = findViewById<FormItem>(R.id.formItemResaddress).getContent()
        val formItemResphone = findViewById<FormItem>(R.id.formItemResphone).getContent()
        val formItemShoupiaoaddress = findViewById<FormItem>(R.id.formItemShoupiaoaddress).getContent()
        val formItemShoupiaomail = findViewById<FormItem>(R.id.formItemShoupiaomail).getContent()
        val formItemShoupiaoname = findViewById<FormItem>(R.id.formItemShoupiaoname).getContent()
        val formItemShoupiaotel = findViewById<FormItem>(R.id.formItemShoupiaotel).getContent()
        val formItemShuihao = findViewById<FormItem>(R.id.formItemShuihao).getContent()

        // Only formItemShuihao, formItemShoupiaotel and formItemShoupiaomail are required, and
        // they are checked in that order. The first empty one toasts a prompt and stops, so an
        // empty formItemShoupiaomail is reported only after the other two are filled.
        if(formItemShuihao.isNullOrEmpty()){
            showToast("请输入税号")
            return
        }

        if(formItemShoupiaotel.isNullOrEmpty()){
            showToast("请输入收票人手机号")
            return
        }

        if(formItemShoupiaomail.isNullOrEmpty()){
            showToast("请输入收票人邮箱")
            return
        }

        val request = AddMiniStationRequest()
        // The remaining fields are copied exactly as getContent returned them, empty or not.
        request.bankcardno = formItemBankcardno
        request.fname = formItemFname
        request.openingbank = formItemOpeningBank
        request.remark = formItemRemark
        request.resaddress = formItemResaddress
        request.resphone = formItemResphone
        request.shoupiaoaddress = formItemShoupiaoaddress
        request.shoupiaomail = formItemShoupiaomail
        request.shoupiaoname = formItemShoupiaoname
        request.shoupiaotel = formItemShoupiaotel
        request.shuihao = formItemShuihao
        request.id = mId

        showProgressDialog("请求中，请稍后...")
        mPresenter.reqOpenMircroStation(request)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_open_service
    }

    override fun onAddMiniStationResponse(model: AddMiniStationResponse?) {
        dismissProgressDialog()
        // Success is the string code "0"; a null model also falls to the else branch.
        if(model?.code == "0"){
            // Replaces this activity's intent property with one targeting ServicePayActivity that
            // carries sn and price. This screen is not finished.
            intent = Intent(mActivity,ServicePayActivity::class.java)
            intent.putExtra(ServicePayActivity.INTENT_SN,model?.data?.sn)
            intent.putExtra(ServicePayActivity.INTENT_PRICE, model?.data?.price)
            startActivity(intent)
        }else{
            showToast(model?.msg)
        }
    }

    companion object{
        val TAG = "OpenService"
        /**
         * Extra key callers must use to pass the id read in init.
         */
        val INTENT_ID = "IntentId"
    }
}
