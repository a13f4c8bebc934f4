/*
 * Shows epidemic-prevention statistics per product type as rows of proportional bars, switchable
 * between a total tab and a today tab. On init it requests statistics with no branch code, and the
 * presenter calls back onGetAntiepidemicStattisticsResult. That callback stores the response,
 * finds the largest firm count for each tab and renders the total tab. Each bar's width is its
 * count over that maximum, times the screen space left over, and tapping a row with a nonzero
 * count opens AntiepidemicCompanyActivity. For role types 3 and 5 a branch selector appears: the
 * branch list is fetched on the first tap, the picker is built once from it, and picking a branch
 * re-requests statistics.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.BranchCodeData
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemiceStatisticsInfoResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetBranchListResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.ProductTypeInfoData
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity

import java.math.BigDecimal

class AntiepidemicActivity :MvpActivity<AdministratorPresenter>(), IAntiepidemicView,View.OnClickListener{

    companion object{
        val TAG = "Antip"
    }

    private var mData: GetAntiepidemiceStatisticsInfoResponse.ResponseData?= null
    private var mMaxTotalFirmCount = 0// 当前条件下全生产品类中最大企业数量，用于等比缩放
    /**
     * Same role as the total maximum, but for the today counts; both are reset on every statistics
     * result.
     */
    private var mMaxTodayFirmCount = 0
    /**
     * Stays null until a branch list arrives successfully, so a tap on the selector fetches the
     * list instead of showing the picker.
     */
    private var mOptionsPickerView : OptionsPickerView<BranchCodeData>? = null
    /**
     * Holds the fixed first entry plus the server's branches, which are appended in
     * onGetBranchList; picker indexes map straight into this list.
     */
    private var branchCodeList = ArrayList<BranchCodeData>()
    /**
     * Empty until a branch is picked; it is passed to the company screen as IntentBranchCode.
     */
    private var mBranchCode = ""
    /**
     * Read at row-click time so the company screen gets "1" for the total tab and "2" for the
     * today tab.
     */
    private var mShowTotal = true

    override fun getActivityViewId(): Int {
        return R.layout.activity_antiepidemic_statistics
    }

    override fun createPresenter(): AdministratorPresenter = AdministratorPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        setDarkMode()
        showViewByRoleType()
        branchCodeList = ArrayList()
        findViewById<RelativeLayout>(R.id.rlSelectedBranchCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTabTotal).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTabToday).setOnClickListener(this)

        // The first picker entry has an empty branch code; picking it requests statistics with
        // null rather than this empty code.
        branchCodeList.add(BranchCodeData("", "编码中心"))
        mPresenter.reqAntiepidemiceStatisticsInfo(null)
    }

    fun showViewByRoleType(){
        val userInfo = BusinessConst.getUserLoginData(this)
        val roleType = userInfo?.roleType
        // Only roles 3 and 5 see the branch selector; a null userInfo gives a null roleType and
        // hides it.
        if (roleType == 3 || roleType == 5){
            findViewById<RelativeLayout>(R.id.rlSelectedBranchCode).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSelectedBranchCode).setOnClickListener(this)
        } else{
            findViewById<RelativeLayout>(R.id.rlSelectedBranchCode).visibility = View.GONE
        }
    }

    override fun onGetBranchList(model: GetBranchListResponse?) {
        // Success is signalled by code "0"; any other code shows the server message. A null data
        // list appends nothing, but the picker is still built and shown.
        if (model?.code == "0"){
            val branchList = model.data ?: ArrayList()
            branchCodeList.addAll(branchList)
            initFactoryOptions(branchCodeList)
        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetAntiepidemicStattisticsResult(model: GetAntiepidemiceStatisticsInfoResponse?) {
        if (model?.code == "0"){
            mData = model.data
            // Reset before scanning so maxima from an earlier branch's result don't shrink the new
            // bars. Example: total counts 5, 12 and 3 leave mMaxTotalFirmCount at 12.
            mMaxTotalFirmCount = 0
            mMaxTodayFirmCount = 0
            mData?.productInfoList?.let {
                for (data in it){
                    if (data.firmTotalCount > mMaxTotalFirmCount){
                        mMaxTotalFirmCount = data.firmTotalCount
                    }
                    if (data.firmTodayCount > mMaxTodayFirmCount){
                        mMaxTodayFirmCount = data.firmTodayCount
                    }
                }
            }
            Log.d(TAG, "---mMaxTotalFirmCount---$mMaxTotalFirmCount----mMaxTodayFirmCount----$mMaxTodayFirmCount")
            // Every new result switches the view back to the total tab, even if today was
            // selected.
            displayTotal()
        } else {
            showToast(model?.msg)
        }
    }

    private fun displayTotal(){
        mShowTotal = true
        findViewById<TextView>(R.id.tvTabTotal).setBackgroundResource(R.drawable.bg_antiepidemic_left_selected)
        findViewById<TextView>(R.id.tvTabToday).setBackgroundResource(R.drawable.bg_antiepidemic_right_unselected)
        findViewById<TextView>(R.id.tvTabTotal).setTextColor(Color.parseColor("#193f7f"))
        findViewById<TextView>(R.id.tvTabToday).setTextColor(Color.WHITE)

        // When mData is null the chain is null, and Kotlin's toString on it yields the text
        // "null".
        findViewById<TextView>(R.id.tvProductCount).text = mData?.productTotalSum.toString()
        findViewById<TextView>(R.id.tvCompanyCount).text = mData?.firmTotalSum.toString()
        // The rows are rebuilt from scratch on every tab switch, using the maximum for that tab.
        findViewById<LinearLayout>(R.id.llContainer).removeAllViews()
        mData?.productInfoList?.let {
            for (data in it){
                findViewById<LinearLayout>(R.id.llContainer).addView(getCompanyTypeItemView(data, true))
            }
        }
    }

    private fun displayToday(){
        mShowTotal = false
        findViewById<TextView>(R.id.tvTabTotal).setBackgroundResource(R.drawable.bg_antiepidemic_left_unselected)
        findViewById<TextView>(R.id.tvTabToday).setBackgroundResource(R.drawable.bg_antiepidemic_right_selected)
        findViewById<TextView>(R.id.tvTabTotal).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tvTabToday).setTextColor(Color.parseColor("#193f7f"))

        findViewById<TextView>(R.id.tvProductCount).text = mData?.productTodaySum.toString()
        findViewById<TextView>(R.id.tvCompanyCount).text = mData?.firmTodaySum.toString()
        findViewById<LinearLayout>(R.id.llContainer).removeAllViews()
        mData?.productInfoList?.let {
            for (data in it){
                findViewById<LinearLayout>(R.id.llContainer).addView(getCompanyTypeItemView(data, false))
            }
        }
    }

    private fun getCompanyTypeItemView(itemData: ProductTypeInfoData, showTotal: Boolean) : View{
        // Inflated with the container as parent only for layout params and not attached; the
        // caller adds it.
        val itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_antipidemic_company_type, findViewById<LinearLayout>(R.id.llContainer), false)
        val tvProductType = itemView.findViewById<TextView>(R.id.tvProductType)
        val tvRealCount = itemView.findViewById<TextView>(R.id.tvRealCount)
        val viewProportion = itemView.findViewById<View>(R.id.viewProportion)
        tvProductType.text = itemData.productType
        tvRealCount.text = (if (showTotal) itemData.firmTotalCount else itemData.firmTodayCount).toString()
        // The bar space is the screen width minus 165dp kept for the label and the count.
        val proptionWidth = DisplayUtil.getScreenWidth(mActivity) - DisplayUtil.dp2px(mActivity, 165f)
        val currentCount = if (showTotal) itemData.firmTotalCount else itemData.firmTodayCount
        val maxCurrentCount = if (showTotal) mMaxTotalFirmCount else mMaxTodayFirmCount
        // A zero maximum means every count is zero, so the width is set to 0 and no division by
        // zero happens.
        if (maxCurrentCount > 0){
            // The width is the product divided by the maximum at scale 0 with half-up rounding.
            // Example: space 585px, count 3, maximum 12 gives 1755 / 12 = 146.25, so the width is
            // 146px.
            val realPropotion = (BigDecimal.valueOf(proptionWidth.toLong()).multiply(BigDecimal(currentCount))).divide(BigDecimal(maxCurrentCount), 4).toInt()
            val params = viewProportion.layoutParams
            params.width = realPropotion
            viewProportion.layoutParams = params
        } else {
            val params = viewProportion.layoutParams
            params.width = 0
            viewProportion.layoutParams = params
        }

        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Rows with zero firms for the current tab do not navigate.
                if (currentCount == 0){
                    return
                }
                val intent = Intent(mActivity, AntiepidemicCompanyActivity::class.java)
                intent.putExtra("IntentProductType", tvProductType.text.toString())
                intent.putExtra("IntentBranchCode", mBranchCode)
                intent.putExtra("IntentType", if (mShowTotal) "1" else "2")
                startActivity(intent)
            }
        })
        return itemView
    }

    /**
     *  初始化分中心选择器
     */
    private fun initFactoryOptions(data: List<BranchCodeData>) {
        //条件选择器初始化
        mOptionsPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes branchCodeList, the same list handed to setPicker.
                val tx = branchCodeList[options1].branchName
                findViewById<TextView>(R.id.tvSelectedBranch).text = tx
                mBranchCode = branchCodeList[options1].branchCode
                // The fixed first entry is detected by name; it re-applies role visibility and
                // requests unfiltered statistics.
                if (tx == "编码中心"){
                    showViewByRoleType()
                    mPresenter.reqAntiepidemiceStatisticsInfo(null)
                } else{
                    mPresenter.reqAntiepidemiceStatisticsInfo(mBranchCode)
                }
            }
        }).setSubmitText("确认")
            .setSubmitColor(Color.parseColor("#F26334")).setSubCalSize(14)
            .setCancelText("取消").setCancelColor(Color.parseColor("#333333"))
            .setTitleText("选择分中心").setTitleColor(Color.parseColor("#333333")).setTitleSize(16)
            .setTitleBgColor(Color.WHITE).setDividerColor(Color.parseColor("#CCCCCC"))
            .setTextColorOut(Color.parseColor("#999999")).setTextColorCenter(Color.parseColor("#333333"))
            .isRestoreItem(false).isCenterLabel(false)
            .build()

        // branchCodeList is the same list onGetBranchList passes in, so the data parameter and
        // this field hold the same items here.
        mOptionsPickerView?.setPicker(branchCodeList)
        mOptionsPickerView?.show()
    }

    override fun dimissLoading() {
        dismissProgressDialog()
    }

    override fun showLoading(msg: String?) {
        showProgressDialog(msg)
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.rlSelectedBranchCode -> {
                // The first tap fetches the branches, and onGetBranchList then builds and shows
                // the picker; later taps reuse the existing picker.
                if (mOptionsPickerView == null){
                    mPresenter.reqBranchList()
                } else{
                    mOptionsPickerView?.show()
                }
            }
            R.id.tvTabTotal ->{
                displayTotal()
            }
            R.id.tvTabToday ->{
                displayToday()
            }
        }
    }

}
