/*
 * Loads the user's value-added services, shows them in a four-column grid and decides what a tap
 * on a service does. fetchData works out the user id and asks the presenter for the list;
 * onGetValueAddServiceList splits the reply into opened services and all services and gives the
 * adapter one flat list of header strings and entities. Taps on an item or its status button pass
 * the same checks: the user type must be 2 and the card must be active, or a dialog is shown
 * instead. For an unopened service the presenter fetches its detail, and onGetServiceDetailForOpen
 * then opens the agreement screen; an opened service opens a native screen or a browser page.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeActivity
import com.wellalor.zgbmapp.ui.cardActive.CardActiveReadActivity
import com.wellalor.zgbmapp.ui.homePage.EnterpriseWarnDialog
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity
import com.wellalor.zgbmapp.ui.productManger.ProductAddSuccessWeixinActivity
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.ValueAddServiceEntity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_value_added_service.*

/**
 * 增值服务
 */
class ValueAddedServiceFragment : MvpFragment<ValueAddedServicePresenter>(),
    IValueAddedServiceIndexView, ValueAddedServiceAdapter.OnItemClickListener {

    companion object {
        val TAG = "Service"
    }

    // Stays null until the first successful list reply; after that the same adapter is reused and
    // only its data is replaced.
    private var mAdapter: ValueAddedServiceAdapter? = null

    //用户ID，用户类型不是2时为空
    private lateinit var mUserId: String

    // 我的增值服务数据
    private val mMineServiceList: ArrayList<ValueAddServiceEntity> = ArrayList()

    //全部增值服务数据
    private val mAllServiceList: ArrayList<ValueAddServiceEntity> = ArrayList()

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_value_added_service
    }

    override fun createPresenter(): ValueAddedServicePresenter {
        return ValueAddedServicePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {
        // Set again on every fetch, and empty for any user type other than 2;
        // refreshValueAddServiceList reads this lateinit field, so calling it before fetchData has
        // run throws.
        mUserId = if (BusinessConst.getUserType(mActivity) == 2) "${BusinessConst.getUserLoginData(mActivity).userId}" else ""
        mPresenter.reqValueAddServiceList(mUserId)
    }

    /**
     * 点击我的或全部增值服务中带状态的按钮
     */
    override fun onSatusButtonClick(itemData: ValueAddServiceEntity) {
        // Any user type other than 2 gets the enterprise warning dialog and nothing else happens.
        if (BusinessConst.getUserType(activity) != 2) {
            showWarnDialog()
            return
        }
        // The type test here is always true, because the branch above has already returned, so
        // only the activation flag decides this case.
        if (BusinessConst.getUserType(activity) == 2 && !BusinessConst.getUserLoginData(activity).isActive) {
            AlertDialog.Builder(activity)
                    .setTitle("提示")  //标题
                    .setCancelable(true)  //外部是否可以按返回
                    .setMessage("检查到您的企业条码卡还未激活，请选完成条码卡激活，激活后您才可以使用条码卡登录完成企业操作。")  //内容
                    .setPositiveButton("确定", DialogInterface.OnClickListener {
                        // Only the positive button starts card activation; cancelling just closes
                        // the dialog.
                        dialog, which ->
                        activity?.startActivity(Intent(activity, CardActiveReadActivity::class.java))
                    }).show()
            return
        }
        // Routes on isOpen: 0 starts opening, 2 only reports review, and every other value, 1
        // included, is treated as opened.
        if (itemData.isOpen == 0) {//用户未开通，跳转需要同意条款的页面，微信共享除外
            if (itemData.name == "微信共享") {
                startActivity(Intent(activity, ProductAddSuccessWeixinActivity::class.java))
                return
            }
            // The request returns asynchronously; the result arrives in onGetServiceDetailForOpen,
            // which opens the agreement screen.
            mPresenter.reqValueAddServiceDetailForOpen(itemData.id.toString())
        } else if (itemData.isOpen == 2) {//审核中
            showToast("增值服务" + itemData.name + "正在审核中")
        } else {
            // Names must match exactly; an opened service with any other name falls through to the
            // generic url handling below.
            when (itemData.name) {
                "微信共享" -> {
                    // 微信共享
                    showToast("您已经成功开通微信共享")
                    return
                }
                "条码商桥" -> {
                    AnalyticsUtil.onCalculate(mActivity, "merchantBridge")
                    startActivity(Intent(activity, BarcodeMerchantBridgeActivity::class.java))
                    return
                }
                "条码微站" -> {
                    AnalyticsUtil.onCalculate(mActivity, "microStation")
                    val url = String.format("http://portal.example/MicroStation/Index?codeNumber=%s",
                            BusinessConst.getUserLoginData(activity).code)
                    val intent = Intent(activity, CommonBrowserActivity::class.java)
                    intent.putExtra("IntentTitle", "条码微站")
                    intent.putExtra("IntentUrl", url)
                    startActivity(intent)
                    return
                }
            }
            // A null or empty url stops here with a toast; every other service logs the same
            // codeTracing event and opens its url with its own name as the title.
            if (itemData.url.isNullOrEmpty()) {
                showToast("未配置打开链接")
                return
            } else {
                AnalyticsUtil.onCalculate(mActivity, "codeTracing")
                val intent = Intent(activity, CommonBrowserActivity::class.java)
                intent.putExtra("IntentTitle", itemData.name)
                intent.putExtra("IntentUrl", itemData.url)
                startActivity(intent)
            }
        }
    }

    /**
     * 显示提示没有开通企业条码卡的提示
     */
    fun showWarnDialog() {
        EnterpriseWarnDialog(activity as Activity).show()
    }

    override fun onGetServiceDetailForOpen(model: GetValueAddServiceDetailResponse?) {
        // Only code "0" counts as success; a null model gives a null code and takes the toast
        // branch.
        if (model?.code == "0") {
            val intent = Intent(mActivity, ValueAddedServiceReadAgreementActivity::class.java)
            // The id goes through a string template, so a missing data object sends the text
            // "null" as the id.
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_ID, "${model?.data?.id}")
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_AGREEMENT, model?.data?.serviceAgreement)
            // The service is marked free when its price is numerically zero or missing, e.g. a
            // price of 0 gives true and 9.9 gives false.
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_FREE_SERVICE, (model?.data?.price?.toDouble() ?: 0.0) == 0.0)
            startActivity(intent)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 点击服务列表中的某一个服务
     */
    override fun onItemClick(itemData: ValueAddServiceEntity) {
        // Applies the same checks and routing as onSatusButtonClick, so a change to one usually
        // belongs in both.
        if (BusinessConst.getUserType(activity) != 2) {
            showWarnDialog()
            return
        }
        if (BusinessConst.getUserType(activity) == 2 && !BusinessConst.getUserLoginData(activity).isActive) {
            AlertDialog.Builder(activity)
                    .setTitle("提示")  //标题
                    .setCancelable(true)  //外部是否可以按返回
                    .setMessage("检查到您的企业条码卡还未激活，请选完成条码卡激活，激活后您才可以使用条码卡登录完成企业操作。")  //内容
                    .setPositiveButton("确定", DialogInterface.OnClickListener {
                        dialog, which ->
                        activity?.startActivity(Intent(activity, CardActiveReadActivity::class.java))
                    }).show()
            return
        }
        if (itemData.isOpen == 0) {//用户未开通，跳转需要同意条款的页面 (微信共享除外)
            if (itemData.name == "微信共享") {
                startActivity(Intent(activity, ProductAddSuccessWeixinActivity::class.java))
                return
            }
            //增值服务id
            mPresenter.reqValueAddServiceDetailForOpen(itemData.id.toString())
        } else if (itemData.isOpen == 2) {//审核中
            showToast("增值服务" + itemData.name + "正在审核中")
        } else {
            when (itemData.name) {
                "微信共享" -> {
                    // 微信共享
                    showToast("您已经成功开通微信共享")
                    return
                }
                "条码商桥" -> {
                    AnalyticsUtil.onCalculate(mActivity, "merchantBridge")
                    startActivity(Intent(activity, BarcodeMerchantBridgeActivity::class.java))
                    return
                }
                "条码微站" -> {
                    AnalyticsUtil.onCalculate(mActivity, "microStation")
                    val url = String.format("http://portal.example/MicroStation/Index?codeNumber=%s",
                            BusinessConst.getUserLoginData(activity).code)
                    val intent = Intent(activity, CommonBrowserActivity::class.java)
                    intent.putExtra("IntentTitle", "条码微站")
                    intent.putExtra("IntentUrl", url)
                    startActivity(intent)
                    return
                }
            }
            if (itemData.url.isNullOrEmpty()) {
                showToast("未配置打开链接")
                return
            } else {
                AnalyticsUtil.onCalculate(mActivity, "codeTracing")
                val intent = Intent(activity, CommonBrowserActivity::class.java)
                intent.putExtra("IntentTitle", itemData.name)
                intent.putExtra("IntentUrl", itemData.url)
                startActivity(intent)
            }
        }
    }

    // Re-requests the list with the user id saved by the last fetchData rather than reading the
    // login data again.
    fun refreshValueAddServiceList() {
        mPresenter.reqValueAddServiceList(mUserId)
    }

    /**
     * 增值服务列表赋值
     */
    override fun onGetValueAddServiceList(model: GetValueAddServiceListResponse?) {
        // Both lists are cleared before the code is checked, so after a failed reply they are
        // empty while the adapter still shows the previous rows.
        mMineServiceList.clear()
        mAllServiceList.clear()

        if (model?.code == "0") {
            // Resulting order, e.g. for A (isOpen 1) and B (isOpen 0): "我的", A, "增值服务", A, B, so
            // an opened service appears in both sections.
            val rvData = ArrayList<Any>()
            rvData.add("我的")//用于区分我的服务和全部服务
            model?.data?.forEach {
                // Only isOpen 1 enters the mine section; services under review (2) or unopened
                // appear only in the full list.
                if (it.isOpen == 1) {
                    // 已开通的服务
                    mMineServiceList.add(it)
                }
                //所有的增值服务
                mAllServiceList.add(it)
            }
            rvData.addAll(mMineServiceList)
            rvData.add("增值服务")
            rvData.addAll(mAllServiceList)

            // The layout manager and span lookup are created only once, together with the adapter;
            // later replies just swap the data.
            if (mAdapter == null) {
                mAdapter = ValueAddedServiceAdapter(activity as Activity, rvData, this)
                var layoutManager = GridLayoutManager(activity, 4)
                layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Rows of the mine type take one of the four columns, so four fit per
                        // line; rows of the all type and of any other view type fill a whole line.
                        val span = when (mAdapter?.getItemViewType(position)) {
                            ValueAddedServiceAdapter.TYPE_SERVICE_MINE -> 1
                            ValueAddedServiceAdapter.TYEE_SERVICE_ALL -> 4
                            else -> 4
                        }
                        return span
                    }
                })
                rvValueAddedService.layoutManager = layoutManager
                rvValueAddedService.adapter = mAdapter
            } else {
                mAdapter?.refershDatas(rvData)
            }
            // Set only after a successful reply; a failed reply leaves it unchanged and shows the
            // server message.
            isDataInitiated = true
        } else {
            showToast(model?.msg)
        }
    }
}
