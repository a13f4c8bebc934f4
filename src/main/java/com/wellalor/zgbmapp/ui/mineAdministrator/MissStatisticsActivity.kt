/*
 * Shows a statistics screen for missed collection: init asks the presenter for the data, and the
 * presenter reports back through onGetLackOfStatResult. That callback closes the progress dialog,
 * then fills a pie chart and five percentage labels from five status counts. A non-"0" response
 * code shows the server message instead.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMissStatisticsResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_miss_statistics.*

/**
 * 漏采统计
 */
class MissStatisticsActivity : MvpActivity<AdministratorPresenter>(), IMissStatisticsView {

    override fun getActivityViewId() = R.layout.activity_miss_statistics

    override fun createPresenter(): AdministratorPresenter = AdministratorPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        setDarkMode()
        // The request is made before the dialog is shown; onGetLackOfStatResult dismisses that
        // dialog when the result arrives.
        mPresenter.onGetLackOfStatResult()
        showProgressDialog("正在加载...")
    }

    override fun onGetLackOfStatResult(model: GetMissStatisticsResponse?) {
        dismissProgressDialog()
        // Only code "0" counts as success; any other code, or a null model, goes to the toast
        // branch.
        if (model?.code == "0") {
            model?.data?.apply {
                val correctCollectPercent = correctCollectPercent
                correctCollectPercentTv.text = String.format("%.2f", correctCollectPercent)
                // A missing count becomes 0, so null fields shrink the total instead of failing
                // the sum.
                val waitSum = waitSum?.toFloat() ?: 0f    //待复检数
                val didSum = didSum?.toFloat() ?: 0f    //未执行数
                val xsSum = xsSum?.toFloat() ?: 0f    //限时未复检数
                val zxSum = zxSum?.toFloat() ?: 0f     //正在执行数
                val delSum = delSum?.toFloat() ?: 0f   //作废数
                // For example, counts 2, 1, 1, 0, 0 give a total of 4, so waitSumTv shows 50.00%
                // and didSumTv shows 25.00%.
                val totalCount = waitSum + didSum + xsSum + zxSum + delSum
                // Guards the divisions below. When every count is 0, the chart and the five labels
                // keep their previous contents.
                if (totalCount > 0) {
                    // Values and colour strings pair by position, so the two arrays must keep the
                    // same order and length.
                    pieChart.initSrc(floatArrayOf(waitSum, didSum, xsSum, zxSum, delSum), arrayOf("#EB7E65", "#73A0FA", "#73DEB3", "#F6A45F", "#F7C739"))
                    waitSumTv.text = "${String.format("%.2f", (waitSum / totalCount) * 100)}%"
                    didSumTv.text = "${String.format("%.2f", (didSum / totalCount) * 100)}%"
                    xsSumTv.text = "${String.format("%.2f", (xsSum / totalCount) * 100)}%"
                    zxSumTv.text = "${String.format("%.2f", (zxSum / totalCount) * 100)}%"
                    delSumTv.text = "${String.format("%.2f", (delSum / totalCount) * 100)}%"
                }
            }
        } else {
            showToast(model?.msg)
        }
    }
}
