/*
 * Shows monitoring statistics with an optional branch filter. init labels three layouts that share
 * one row layout and sets visibility by role. It seeds branchCodeList with a "编码中心" entry that has
 * an empty code, then requests statistics with a null code. Each successful result adds the API
 * branch list once, rebuilds the options picker over branchCodeList, and fills the counters.
 * Picking an entry asks the presenter for fresh statistics. The picker's click handler is attached
 * only for roles 3 and 5.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.BranchCodeData
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMonitorStatisticsResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_monitor_statistics.*

/**
 * 监管统计（UI）
 */
class MonitorStatisticsActivity : MvpActivity<AdministratorPresenter>(), IMonitorStatisticsView, View.OnClickListener {

    // Rebuilt on every successful result; stays null until the first one arrives, so earlier
    // clicks do nothing.
    private var mOptionsPickerView: OptionsPickerView<BranchCodeData>? = null

    // Index 0 is always the "编码中心" placeholder; picker positions index straight into this list.
    private var branchCodeList: ArrayList<BranchCodeData> = ArrayList()

    override fun createPresenter(): AdministratorPresenter = AdministratorPresenter(this)

    override fun getActivityViewId() = R.layout.activity_monitor_statistics

    override fun init(savedInstanceState: Bundle?) {
        setDarkMode()
        // The three included layouts reuse the same child ids, so each lookup is scoped to its
        // container to reach the right TextView.
        registeredLayout.findViewById<TextView>(R.id.registeredFirmTv).text = "企业注册总数"
        renewalFirmLayout.findViewById<TextView>(R.id.registeredFirmTv).text = "续展企业数"
        productCollectionLayout.findViewById<TextView>(R.id.registeredFirmTv).text = "产品采集数"

        showViewByRoleType()

        //默认添加过滤空编码
        branchCodeList = ArrayList()
        branchCodeList.add(BranchCodeData("", "编码中心"))
        // A null branch code is what the placeholder entry sends as well, as seen in
        // initFactoryOptions.
        mPresenter.onGetMonitoringStatisticsResult(null)
        showProgressDialog("正在加载数据...")
    }

    /**
     * 判断当前角色（展示不同的视图内容）
     */
    fun showViewByRoleType() {
        // A missing login record gives a null roleType, which falls to the hidden branch.
        val roleType = BusinessConst.getUserLoginData(this)?.roleType
        // Roles 3 and 5 see the branch selector and the ecode counter. Other roles get neither,
        // and no click listener is set, so the picker can never open for them.
        if (roleType == 3 || roleType == 5) {
            rlSelectedBarcode.visibility = View.VISIBLE
            setEcodeVisibility(View.VISIBLE)
            rlSelectedBarcode.setOnClickListener(this)
        } else {
            rlSelectedBarcode.visibility = View.GONE
            setEcodeVisibility(View.GONE)
        }
    }

    override fun onGetMonitoringStatisticsResult(model: GetMonitorStatisticsResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val data = model?.data
            val apiBranchCodeList = data?.branchCodeList ?: ArrayList()
            // Size 1 means only the placeholder is present. Later reloads after a branch pick
            // therefore do not append the API list again.
            if (branchCodeList.size == 1) branchCodeList.addAll(apiBranchCodeList)
            initFactoryOptions(branchCodeList)
            // Set even when the ecode row is hidden, so its text is current if the row is shown
            // again.
            ecodeCountTv.text = data?.ecodeCount // 监管编码
            val result = data?.monitoringStatisticsResult
            // Two decimals, e.g. 87.456 shows as 87.46.
            dataCollectPercentTv.text = String.format("%.2f", result?.dataCollectPercent) // 数据采集完成率
            inOrgSumTv.text = result?.inOrgSum  //已入驻机构数
            totalItemSumTv.text = result?.totalItemSum  //商品总数
            registeredLayout.findViewById<TextView>(R.id.dayTv).text = result?.registeredFirmDay // 企业注册总数day
            registeredLayout.findViewById<TextView>(R.id.weekTv).text = result?.registeredFirmWeek // 企业注册总数week
            registeredLayout.findViewById<TextView>(R.id.monthTv).text = result?.registeredFirmMonth // 企业注册总数month
            registeredLayout.findViewById<TextView>(R.id.yearTv).text = result?.registeredFirmYear // 企业注册总数year
            renewalFirmLayout.findViewById<TextView>(R.id.dayTv).text = result?.renewalFirmDay // 续展企业数day
            renewalFirmLayout.findViewById<TextView>(R.id.weekTv).text = result?.renewalFirmWeek // 续展企业数week
            renewalFirmLayout.findViewById<TextView>(R.id.monthTv).text = result?.renewalFirmMonth // 续展企业数month
            renewalFirmLayout.findViewById<TextView>(R.id.yearTv).text = result?.renewalFirmYear // 续展企业数year
            productCollectionLayout.findViewById<TextView>(R.id.dayTv).text = result?.day // 产品采集数day
            productCollectionLayout.findViewById<TextView>(R.id.weekTv).text = result?.week // 产品采集数week
            productCollectionLayout.findViewById<TextView>(R.id.monthTv).text = result?.month // 产品采集数month
            productCollectionLayout.findViewById<TextView>(R.id.yearTv).text = result?.year // 产品采集数year
        } else {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.rlSelectedBarcode) {
            mOptionsPickerView?.show()
        }
    }

    // Shows or hides the ecode count row and its divider line together.
    fun setEcodeVisibility(visibility:Int){
        lineEcodeCount.visibility=visibility
        llEcodeCount.visibility=visibility
    }

    //选择分中心
    private fun initFactoryOptions(data: List<BranchCodeData>) {
        mOptionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val barcodeName: String = branchCodeList[options1].branchName
            barcodeNameTv.text = barcodeName
            // The placeholder is recognised by its display name, not by its empty code. This path
            // restores role-based visibility and reloads without showing a progress dialog.
            if (barcodeName == "编码中心") {
                showViewByRoleType()
                mPresenter.onGetMonitoringStatisticsResult(null)
            } else {
                //普通分支机构
                setEcodeVisibility(View.GONE)
                mPresenter.onGetMonitoringStatisticsResult(branchCodeList[options1].branchCode)
                showProgressDialog("正在加载数据...")
            }
        }).setSubmitText("确认").setSubmitColor(Color.parseColor("#F26334")).setSubCalSize(14)
                .setCancelText("取消").setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择分中心").setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16).setTitleBgColor(Color.WHITE).setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999")).setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false) // 切换时是否还原，设置默认选中第一项
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .build()
        // Uses the field rather than the data parameter; both refer to the same list in the only
        // call shown.
        mOptionsPickerView?.setPicker(branchCodeList)
    }

}
