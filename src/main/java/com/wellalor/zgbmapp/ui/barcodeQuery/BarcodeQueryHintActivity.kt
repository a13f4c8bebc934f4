/*
 * Shows question hints while the user types a title. Each non-empty edit requests matching
 * questions and stores the text as the adapter's highlight keyword. Clearing the field empties the
 * list. The view callback onGetBarcodeQueryList fills the adapter on code "0" and toasts the
 * message otherwise. Tapping a hint opens the problem detail screen with the item as JSON; tapping
 * the trailing row opens the submit screen with the typed title.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListResponse
import com.wellalor.zgbmapp.ui.commonProblem.CommonProblemDetailActivity
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity

import kotlinx.android.synthetic.main.activity_barcode_query_hint.*

class BarcodeQueryHintActivity : MvpActivity<BarcodeQueryPresenter>() ,IBarcodeQueryHintView{

    override fun createPresenter(): BarcodeQueryPresenter {
        return BarcodeQueryPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_query_hint
    }

    lateinit var mAdapter:BarcodeQueryHintAdapter

    override fun init(savedInstanceState: Bundle?) {

        rvQueryHint.layoutManager = LinearLayoutManager(this)
        mAdapter = BarcodeQueryHintAdapter(this, object :BarcodeQueryHintAdapter.OnItemClickListener{
            override fun onQuerySubmit() {
                //条码查询提交
                val intent = Intent(mActivity, BarcodeQuerySubmitActivity::class.java)
                // The submit screen gets whatever text is in the title field at tap time, which
                // may be empty.
                intent.putExtra(BarcodeQuerySubmitActivity.INTENT_TITLE, titleFormItem.content)
                startActivity(intent)
            }

            override fun onSelect(itemData: GetFindQuestionListResponse.QuestionData) {
                // The question is serialized with GsonUtil so it travels as a String extra.
                startActivity(Intent(mActivity, CommonProblemDetailActivity::class.java)
                        .putExtra(CommonProblemDetailActivity.INTENT_DETAIL, GsonUtil.toJsonString(itemData)))
            }

        })
        rvQueryHint.adapter = mAdapter

        titleFormItem.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty()!!) {
                    val title = s.toString()
                    // The request is sent before the keyword is set. setKeyword does not notify,
                    // so the new keyword shows once results are rebound via setNewData.
                    mPresenter.onGetFindQuestionList(title)
                    mAdapter.setKeyword(title)
                }else{
                    // Passing null makes the adapter fall back to an empty list, leaving only the
                    // submit row.
                    mAdapter.setNewData(null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onGetBarcodeQueryList(model: GetFindQuestionListResponse?) {
        // A response that arrives after the field was cleared is ignored.
        if (titleFormItem.content.isNullOrEmpty()) return
        // A null model gives a null code, which fails this check and leads to a toast with a null
        // message.
        if (model?.code.equals("0")) {
            mAdapter.setNewData(model?.data)
        }else{
            showToast(model?.msg)
        }
    }

}
