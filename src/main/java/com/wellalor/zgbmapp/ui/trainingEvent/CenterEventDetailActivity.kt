/*
 * Shows the full details of one training event that arrives as JSON in the launching Intent,
 * rendering its HTML body in a web view. The sign-up button opens CenterEventSignListActivity with
 * the same event data and the out-of-date flag. The attachments button asks the presenter for the
 * file list. The answer comes back through onGetEventFileList, which lists the files in an options
 * picker and opens the chosen file's download URL in BigImageActivity.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.BigImageActivity
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CenterEventData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.EventFileData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEventFileListResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import kotlinx.android.synthetic.main.activity_center_event_detail.*

import java.io.File

class CenterEventDetailActivity : MvpActivity<TrainingEventPresenter>(), ICenterEventDetailView, View.OnClickListener {
    companion object {
        /**
         * These extra keys are read in init and written again in onClick when the sign-up list is
         * launched.
         */
        val INTENT_DETAIL_DATA = "IntentDetailData"
        val INTENT_OUT_DATE = "IntentOutDate"
    }

    private var mFileOptionsPickerView: OptionsPickerView<EventFileData>? = null
    private lateinit var mCenterEventData: CenterEventData
    private var mOutOfDate = false

    override fun getActivityViewId() = R.layout.activity_center_event_detail
    override fun createPresenter() = TrainingEventPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        val dataStr = intent?.extras?.getString(INTENT_DETAIL_DATA)
        // mCenterEventData is lateinit, so this parse must succeed before any other method reads
        // the field.
        mCenterEventData = GsonUtil.fromJson(dataStr, CenterEventData::class.java)
        // This defaults to false when there are no extras.
        mOutOfDate = intent?.extras?.getBoolean(INTENT_OUT_DATE) ?: false

        // For an expired event the button is hidden unless isSignUp is 1. The label set here is
        // overwritten by the isSignUp check at the end of init, so only the visibility change
        // lasts.
        if (mOutOfDate) {
            tvSignUp.visibility = if (mCenterEventData.isSignUp != 1) View.GONE else View.VISIBLE
            tvSignUp.text = "查看报名"
        }
        tvSignUp.setOnClickListener(this)
        tvCheckFiles.setOnClickListener(this)

        tvName.text = mCenterEventData.name
        tvTypeName.text = mCenterEventData.typeName

        // The encoding is given as utf-8, so non-ASCII HTML content renders correctly.
        noScrollWebViewContent.loadDataWithBaseURL(null, mCenterEventData.content, "text/html", "utf-8", null)
        tvFbrName.text = mCenterEventData.fbrName
        tvFbrTel.text = mCenterEventData.tel
        tvConferenceTime.text = "${mCenterEventData.conferenceSTime} —— ${mCenterEventData.conferenceETime}"
        tvRegistrationTime.text = "${mCenterEventData.registrationSTime} —— ${mCenterEventData.registrationETime}"
        tvAddress.text = mCenterEventData.adress
        // The label depends only on isSignUp: 0 gives the sign-up label, and any other value gives
        // the view-sign-up label.
        tvSignUp.text = if (mCenterEventData.isSignUp == 0) "报名" else "查看报名"
    }

    override fun onGetEventFileList(model: GetEventFileListResponse?) {
        // A code of "0" counts as success. For a null model, model?.code is null and
        // null.equals("0") is false, so the else branch shows a toast with model?.msg.
        if (model?.code.equals("0")) {
            if (model?.code.equals("0")) {
                // Null data is treated like an empty list, so both cases end with the
                // no-attachments toast.
                val data = model?.data ?: arrayListOf()
                if (data.size == 0) {
                    showToast("当前活动暂无附件")
                    return
                }

                // options1 is the index of the chosen row in data. Only the first column matters
                // because setPicker receives a single list.
                mFileOptionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    val intent = Intent(mActivity, BigImageActivity::class.java)
                    intent.putExtra("Image", data[options1].downloadUrl)
                    startActivity(intent)
                })
                        .setSubmitText("确认")
                        .setSubmitColor(Color.parseColor("#F26334"))
                        .setSubCalSize(14)
                        .setCancelText("取消")
                        .setCancelColor(Color.parseColor("#333333"))
                        .setTitleText("选择查看附件")
                        .setTitleColor(Color.parseColor("#333333"))
                        .setTitleSize(16)
                        .setTitleBgColor(Color.WHITE)
                        .setDividerColor(Color.parseColor("#CCCCCC"))
                        .setTextColorOut(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .isRestoreItem(false)
                        .isCenterLabel(false)
                        .build<EventFileData>()

                // The picker is rebuilt on every successful response, replacing the previous one.
                mFileOptionsPickerView?.setPicker(data)
                mFileOptionsPickerView?.show()
            } else {
                showToast(model?.msg)
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The app file folder plus the file name serves as the local path. If a file already exists
     * there, the dialog is shown without downloading; otherwise that path is passed to the
     * presenter's download, and the dialog appears on completion.
     */
    private fun onOpenOrDownloadFile(fileData: EventFileData) {
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileData.fileName
        if (File(saveFileAbsolutePath).exists()) {
            showFileDialog(saveFileAbsolutePath)
            return
        }
        val downloadUrl = fileData.downloadUrl
        val fileName = fileData.fileName
        showProgressDialog("下载中，请稍后")
        // The progress dialog opened above is dismissed in both onCompleted and onError, so either
        // outcome closes it.
        mPresenter.downloadPdf(0L, saveFileAbsolutePath, downloadUrl, fileName, object : DownloadCallBack() {

            override fun onProgress(progress: Int) {
                Log.d(TraingingPlanListFragment.TAG, "----进度---")
            }

            override fun onCompleted() {
                dismissProgressDialog()
                showFileDialog(saveFileAbsolutePath)
            }

            override fun onError(msg: String?) {
                dismissProgressDialog()
                showToast("下载失败")
            }
        })
    }


    /**
     * Reports the local path of the file, whether it was just downloaded or was already present.
     */
    private fun showFileDialog(filePath: String) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("文件下载成功，保存路径为：$filePath")
                .setPositiveButton("确定", null)
                .show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSignUp -> {
                val intent = Intent(this, CenterEventSignListActivity::class.java)
                intent.putExtra(INTENT_DETAIL_DATA, GsonUtil.toJsonString(mCenterEventData))
                intent.putExtra(INTENT_OUT_DATE, mOutOfDate)
                startActivity(intent)
            }
            R.id.tvCheckFiles -> {
                // This only starts the request; the result arrives through onGetEventFileList.
                mPresenter.reqEventFileList(mCenterEventData.id)
            }
        }
    }

}
