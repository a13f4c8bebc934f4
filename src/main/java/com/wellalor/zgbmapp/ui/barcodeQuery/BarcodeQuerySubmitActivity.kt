/*
 * Collects a question form and submits it through BarcodeQueryPresenter. The question type is
 * either fixed by a JSON extra, which also locks the type field, or picked in
 * BarcodeQueryTypeActivity and returned to onActivityResult under request code 100. On submit,
 * five fields are checked in order and the first blank one stops the flow with a toast. Only if
 * all pass is the presenter called and a progress dialog shown. The presenter's answer arrives in
 * onGetSaveBarcodeQuery, which closes the dialog and, on code "0", posts a BarcodeQueryEvent and
 * finishes.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.event.BarcodeQueryEvent
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity
import org.greenrobot.eventbus.EventBus

class BarcodeQuerySubmitActivity : MvpActivity<BarcodeQueryPresenter>(), IBarcodeQuerySubmitView
    , View.OnClickListener {
    // Set either in init from the JSON extra or in onActivityResult. It must be set before submit
    // reaches item.typeId or the success callback reads it, since it is lateinit.
    lateinit var item: GetBarcodeQueryTypeResponse.ConsultTypeData
    // True only when the type came with the intent; while true, tapping the type field opens no
    // picker.
    private var mFromDetection: Boolean = false
    companion object {
        /**
         * Key for the JSON form of a ConsultTypeData; the private setter lets only this class
         * reassign it.
         */
        var INTENT_CONSULT_TYPE = "IntentConsultType"
            private set
        var INTENT_TITLE = "IntentTitle"
            private set
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_query_submit
    }

    override fun createPresenter(): BarcodeQueryPresenter {
        return BarcodeQueryPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        val bundle = intent
        // With no intent or no extras, the ?. chain yields null and the type stays unset until a
        // pick arrives.
        val consultTypeData = bundle?.extras?.getString(INTENT_CONSULT_TYPE)
        if (!consultTypeData.isNullOrEmpty()) {
            item = GsonUtil.fromJson(consultTypeData, GetBarcodeQueryTypeResponse.ConsultTypeData::class.java)
            mFromDetection = true
            findViewById<FormItem>(R.id.formItemType).content = item.typeName
        }
        // Filled whether or not the extra exists; a missing title extra passes null to the field.
        findViewById<FormItem>(R.id.nameFormItem).content = bundle?.extras?.getString(INTENT_TITLE)
        findViewById<FormItem>(R.id.formItemType).setOnClickListener(this)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formItemType -> {
                //问题类型
                if (!mFromDetection) {
                    // The request code 100 must match the check in onActivityResult or the picked
                    // type is dropped.
                    startActivityForResult(Intent(mActivity, BarcodeQueryTypeActivity::class.java), 100)
                }
            }
            R.id.btnSubmit -> {
                //提交问题
                val title = findViewById<FormItem>(R.id.nameFormItem).content
                if (title.isNullOrBlank()) {
                    showToast("请输入问题标题")
                    return
                }

                val typeTitle = findViewById<FormItem>(R.id.formItemType).content
                if (typeTitle.isNullOrBlank()) {
                    showToast("请选择问题类型")
                    return
                }

                val contactWay = findViewById<FormItem>(R.id.contactWayFormItem).content
                if (contactWay.isNullOrBlank()) {
                    showToast("请输入联系方式")
                    return
                }

                val name = findViewById<FormItem>(R.id.resultPersonFormItem).content
                if (name.isNullOrBlank()) {
                    showToast("请输入联系人姓名")
                    return
                }

                val content = findViewById<FormItem>(R.id.contentFormItem).content
                if (content.isNullOrBlank()) {
                    showToast("请输入问题内容")
                    return
                }
                // Arguments go in the order contact way, content, title, contact name, user code,
                // type id. Content, title and name are read again from their views rather than
                // taken from the checked locals.
                mPresenter.onGetSaveBarcodeQuery(
                        contactWay,
                        findViewById<FormItem>(R.id.contentFormItem).content,
                        findViewById<FormItem>(R.id.nameFormItem).content,
                        findViewById<FormItem>(R.id.resultPersonFormItem).content,
                        if (BusinessConst.getUserType(mActivity) == 1) {
                            ""
                        } else {
                            BusinessConst.getUserLoginData(mActivity).code
                        },
                        item.typeId
                )
                // Closed again only in onGetSaveBarcodeQuery, so the presenter must call it back
                // on both success and failure.
                showProgressDialog("正在提交...")
            }
        }
    }

    override fun onGetSaveBarcodeQuery(model: GetSaveBarcodeQueryResponse?) {
        dismissProgressDialog()
        // A null model falls to the else branch, and the toast then gets a null message.
        if (model?.code == "0") {
            // The event is posted before finish(), using the type id that was submitted.
            EventBus.getDefault().post(BarcodeQueryEvent(
                    item.typeId
            ))
            showToast("提交成功")
            finish()
        } else {
            showToast(model?.msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or with a cancelled result, leave the current type
        // unchanged.
        if (requestCode==100 && resultCode==Activity.RESULT_OK){
            // The cast assumes the extra is the ConsultTypeData put by
            // BarcodeQueryTypeActivity.onItemClick; a null data Intent makes this cast throw.
            item = data?.getSerializableExtra(BarcodeQueryTypeActivity.ITEM_KEY) as GetBarcodeQueryTypeResponse.ConsultTypeData
            findViewById<FormItem>(R.id.formItemType).content = item.typeName
        }
    }
}
