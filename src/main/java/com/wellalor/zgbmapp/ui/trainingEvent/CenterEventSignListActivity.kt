/*
 * Shows the sign-up entries of one center event and lets the user add, check or delete them. The
 * event arrives as JSON in the intent, is parsed into mCenterEventData, and its id drives every
 * list request to the presenter. mOutOfDate, read from the intent as well, hides the add button
 * and is handed to both the adapter and the detail screen. A successful delete does not remove the
 * row locally; it asks for the whole list again.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CenterEventData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_center_event_sign_list.*

class CenterEventSignListActivity : MvpActivity<TrainingEventPresenter>(), ICenterEventSignListView, CenterEventSignAdapter.OnItemClickListener {

    private lateinit var mAdapter: CenterEventSignAdapter
    // Set only in init; reading it before init has run throws.
    private lateinit var mCenterEventData: CenterEventData
    // Stays false when the intent carries no extras.
    private var mOutOfDate = false

    companion object {
        const val INTENT_DETAIL_DATA = "IntentDetailData"
        const val INTENT_OUT_DATE = "IntentOutDate" // 是否已经过期
    }


    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_center_event_sign_list
    }

    override fun init(savedInstanceState: Bundle?) {
        // Must run before the list request below, which reads mCenterEventData.id.
        mCenterEventData =
            GsonUtil.fromJson(intent?.extras?.getString(INTENT_DETAIL_DATA), CenterEventData::class.java)
        // Bundle.getBoolean already gives false for a missing key, so the elvis only covers a
        // missing extras bundle.
        mOutOfDate = intent?.extras?.getBoolean(INTENT_OUT_DATE) ?: false
        if (mOutOfDate) {
            // An expired event loses the add button, so no new sign-up screen can be opened from
            // here.
            llRight.visibility = View.GONE
        }

        rvSignList.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and is filled only through reset in onGetSignList.
        mAdapter = CenterEventSignAdapter(this, arrayListOf(), mOutOfDate, this)
        rvSignList.adapter = mAdapter
        mPresenter.reqGetSignUpInfoList(mCenterEventData.id)

        // Opens the sign-up screen with the event alone, without entry data or the check flag that
        // onSignCheck sends.
        llRight.setOnClickListener {
            val intent = Intent(this, CenterEventSignActivity::class.java)
            intent.putExtra(CenterEventSignActivity.INTENT_EVENT_DETAIL, GsonUtil.toJsonString(mCenterEventData))
            startActivity(intent)
        }
    }

    override fun onGetSignList(model: GetSignUpInfoResponse?) {
        // Only code "0" counts as success; a null model fails this check too and falls to the
        // toast.
        if (model?.code == "0") {
            // Null data becomes an empty list, so reset then shows no rows.
            val data = model.data ?: arrayListOf()
            mAdapter.reset(data)
        } else {
            showToast(model?.msg)
        }
    }

    // Opens the same screen as the add button, but with the chosen entry, INTENT_FOR_CHECK set to
    // true and the expiry flag.
    override fun onSignCheck(itemData: GetSignUpInfoData) {
        val intent = Intent(this, CenterEventSignActivity::class.java)
        intent.putExtra(CenterEventSignActivity.INTENT_DETAIL_DATA, GsonUtil.toJsonString(itemData))
        intent.putExtra(CenterEventSignActivity.INTENT_FOR_CHECK, true)
        intent.putExtra(CenterEventSignActivity.INTENT_EVENT_DETAIL, GsonUtil.toJsonString(mCenterEventData))
        intent.putExtra(CenterEventSignActivity.INTENT_OUT_DATE, mOutOfDate)
        startActivity(intent)
    }

    override fun onDeleteSign(itemData: GetSignUpInfoData) {
        // Nothing is deleted until the positive button is pressed; the negative button only closes
        // the dialog.
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否删除报名信息")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                mPresenter.reqDeleteSignUp(itemData.id)
            }
            .show()
    }

    override fun onDeleteSignResult(model: CancelSignUpResponse?) {
        if (model?.code == "0") {
            // Reloads the full list for the same event instead of patching the adapter.
            mPresenter.reqGetSignUpInfoList(mCenterEventData.id)
        } else {
            showToast(model?.msg)
        }
    }

}
