/*
 * Shows the user's orders in a pull-to-refresh list and sends each row action either to the
 * presenter or to another screen. getData chooses one of two presenter loads based on the user
 * type. The presenter answers through onGetRegisterOrder or onGetPayOrderList, and each of those
 * replaces the adapter's rows. Row callbacks from MineOrderAdapter open detail screens, confirm
 * and send deletes, launch payment screens for a result, or fetch an invoice link that
 * downloadFile saves under the app folder and then opens. The list reloads on swipe, on a
 * RefreshOrderEvent from EventBus, and when a payment screen returns RESULT_OK, so the EventBus
 * registration made in init is paired with unregister in onDestroy.
 */
package com.wellalor.zgbmapp.ui.mineOrder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.BusinessChangeCheckActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.BusinessChangeExtensionCheckActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.BusinessExtensionCheckActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.EnterpriseUserRegisterCheckActivity
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.MineOrder
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.MiniStationPayOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.PersonalHistoryOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse.PersonalUnderWayOrderDetail
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse.MineRegisterOrder
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.ui.valueAddedService.ServicePayActivity
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.PhotoUtil
import com.google.gson.Gson
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import java.io.File

import kotlinx.android.synthetic.main.activity_mine_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the adapter's click listener, so the same instance is
 * passed to both the presenter and MineOrderAdapter.
 */
class MineOrderActivity : MvpActivity<MineOrderPresenter>(), IMineOrderView, MineOrderAdapter.OnItemClickListener {

    /**
     * Assigned in init; every row callback reads its order from here by position, and touching it
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MineOrderAdapter

    /**
     * The presenter receives this activity as its IMineOrderView, which is how its results come
     * back to the on… methods below.
     */
    override fun createPresenter(): MineOrderPresenter {
        return MineOrderPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_order
    }

    /**
     * The adapter is attached and EventBus registered before the first getData, so a fast response
     * or an early event already has a list to fill.
     */
    override fun init(savedInstanceState: Bundle?) {
        rvMineOrder.layoutManager = LinearLayoutManager(this)
        mAdapter = MineOrderAdapter(this, this)
        rvMineOrder.adapter = mAdapter
        //监听刷新
        EventBus.getDefault().register(this)
        // A swipe triggers the same load as the first open; the presenter ends the spinner through
        // hideRefresh.
        swipeRefreshLayout.setOnRefreshListener { getData() }
        getData()
    }

    /**
     * User type 1 loads the single register order and 2 loads the pay order list; any other value
     * starts no request and leaves the current rows as they are.
     */
    fun getData() {
        when (BusinessConst.getUserType(mActivity)) {
            1 -> mPresenter.onGetRegisterOrder()
            2 -> mPresenter.onGetPayOrderList()
        }
    }

    companion object {
        /**
         * Shared by both payment launches and checked in onActivityResult to decide whether to
         * reload.
         */
        const val PAY_REQUEST_CODE = 100
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so getData
     * may touch views safely from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrder(event: RefreshOrderEvent) {
        getData()
    }

    /**
     * Merges three lists in a fixed order: history, then under way, then mini-station, skipping
     * any list that is null. For example, 2 history rows, a null under-way list and 1 mini-station
     * row give 3 rows, with history first. A null model or a code other than "0" shows msg as a
     * toast and keeps the old rows.
     */
    override fun onGetPayOrderList(model: MineOrderResponse?) {
        if (model?.code == "0") {
            val data = model?.data
            val list = ArrayList<MineOrder>()
            data?.run {
                personalHistoryOrderDetailResults?.let {
                    list.addAll(it)
                }
                personalUnderWayOrderDetailResults?.let {
                    list.addAll(it)
                }
                miniStationPayOrderDetailResults?.let {
                    list.addAll(it)
                }
            }
            mAdapter.setNewData(list)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The response carries one order, which is wrapped in a one-item list. A "0" code with null
     * data leaves the list unchanged.
     */
    override fun onGetRegisterOrder(model: MineRegisterOrderResponse?) {
        if (model?.code == "0") {
            val data = model?.data
            if (data != null) {
                val list = ArrayList<MineOrder>()
                list.add(data)
                mAdapter.setNewData(list)
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Branches on the row's runtime type. Register and under-way rows pass sn, status, money and
     * backReason. History rows pass only sn and status. Mini-station rows, and labels that match
     * no branch, do nothing.
     */
    override fun onItemClick(position: Int) {
        val item = mAdapter.getItem(position)
        if (item is MineRegisterOrder) {
            //注册订单详情
            val intent = Intent(mActivity, EnterpriseUserRegisterCheckActivity::class.java)
            intent.putExtra("IntentSn", item.sn)
            intent.putExtra("IntentStatus", item.status)
            intent.putExtra("IntentPrice", item.money)
            intent.putExtra("IntentBackReason", item.backReason)
            startActivity(intent)
        } else if (item is PersonalUnderWayOrderDetail) {
            // Under-way rows choose their screen by operType, while history rows below choose by
            // businessName; the label strings must match exactly.
            when (item.operType) {
                "续展" -> {
                    val intent = Intent(mActivity, BusinessExtensionCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    intent.putExtra("IntentPrice", item.money)
                    intent.putExtra("IntentBackReason", item.backReason)
                    startActivity(intent)
                }
                "变更" -> {
                    val intent = Intent(mActivity, BusinessChangeCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    intent.putExtra("IntentPrice", item.money)
                    intent.putExtra("IntentBackReason", item.backReason)
                    startActivity(intent)
                }
                "变更加续展" -> {
                    val intent = Intent(mActivity, BusinessChangeExtensionCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    intent.putExtra("IntentPrice", item.money)
                    intent.putExtra("IntentBackReason", item.backReason)
                    startActivity(intent)

                }
            }
        } else if (item is PersonalHistoryOrderDetail) {
            // Two different history labels both open the register check screen.
            when (item.businessName) {
                "注册" -> {
                    val intent = Intent(mActivity, EnterpriseUserRegisterCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    startActivity(intent)
                }
                "续展" -> {
                    val intent = Intent(mActivity, BusinessExtensionCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    startActivity(intent)
                }
                "变更" -> {
                    val intent = Intent(mActivity, BusinessChangeCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    startActivity(intent)
                }
                "变更加续展" -> {
                    val intent = Intent(mActivity, BusinessChangeExtensionCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    startActivity(intent)
                }
                "系统成员注册" -> {
                    val intent = Intent(mActivity, EnterpriseUserRegisterCheckActivity::class.java)
                    intent.putExtra("IntentSn", item.sn)
                    intent.putExtra("IntentStatus", item.status)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The row is read by position only when the confirm button is pressed. History rows have no
     * branch, so confirming on one sends nothing and shows no progress dialog. The dialog opened
     * here is closed in onDelSucceed.
     */
    override fun onDelete(position: Int) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除订单")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定删除"
                ) { di, which ->
                    val item = mAdapter.getItem(position)
                    if (item != null) {
                        when (item) {
                            //未完成的
                            is PersonalUnderWayOrderDetail -> {
                                //删除支付
                                mPresenter.onDelMineUnderWayOrder(item)
                                showProgressDialog("正在删除...")
                            }
                            is MineRegisterOrder -> {
                                //删除注册
                                mPresenter.onDelMineRegisterOrder(item)
                                showProgressDialog("正在删除...")
                            }
                            is MiniStationPayOrderDetail -> {
                                //删除支付
                                mPresenter.onDelMiniStationOrder(item)
                                showProgressDialog("正在删除...")
                            }
                        }
                    }
                }.show()
    }

    /**
     * The row is removed by the item the presenter returns, not by position, so a list that
     * changed meanwhile still loses the right row.
     */
    override fun onDelSucceed(item: MineOrder, model: DelMineOrderResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            mAdapter.removeItem(item)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 支付
     */
    override fun onPay(position: Int) {
        // Under-way and register rows pay through BusinessPayActivity, and mini-station rows
        // through ServicePayActivity with a source flag. All three use PAY_REQUEST_CODE, so a
        // RESULT_OK return reloads the list. Other row types do nothing.
        val item = mAdapter.getItem(position)
        if (item != null) {
            when (item) {
                //未完成的
                is PersonalUnderWayOrderDetail -> {
                    //去支付
                    startPayActivity(item.sn, item.money)
                }
                is MineRegisterOrder -> {
                    //去支付
                    startPayActivity(item.sn, item.money)
                }
                is MiniStationPayOrderDetail -> {
                    val intent = Intent(mActivity, ServicePayActivity::class.java)
                    //去支付
                    intent.putExtra(ServicePayActivity.INTENT_SN, item.sn)
                    intent.putExtra(ServicePayActivity.INTENT_PRICE, item.money)
                    intent.putExtra(ServicePayActivity.INTENT_SOURCE, ServicePayActivity.FROM_MINE_ORDER)
                    startActivityForResult(intent, PAY_REQUEST_CODE)
                }
            }
        }
    }

    private fun startPayActivity(sn: String?, price: String?) {
        //去支付
        val intent = Intent(mActivity, BusinessPayActivity::class.java)
        intent.putExtra(BusinessPayActivity.INTENT_SN, sn)
        intent.putExtra(BusinessPayActivity.INTENT_PRICE, price)
        startActivityForResult(intent, PAY_REQUEST_CODE)
    }

    /**
     * A cancelled payment, or a result for any other request code, leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getData()
        }
    }

    /**
     * 下载发票
     */
    override fun onDownInvoice(position: Int) {
        // Mini-station rows first look up the bridge record, and history rows ask for a PDF link.
        // Any other type returns before showProgressDialog, so no dialog is left open without a
        // request to close it.
        val item = mAdapter.getItem(position)
        if (item != null) {
            //发票
            when (item) {
                is MiniStationPayOrderDetail -> {
                    mPresenter.onGetHttpInvoicesOfCodeBridge(item.sn)
                }

                is PersonalHistoryOrderDetail -> {
                    mPresenter.onGetDownloadInvoicePdf(item.sn)
                }
                else -> {
                    return
                }
            }
            showProgressDialog("正在获取数据...")
        }
    }

    /**
     * contentTxt is used both as the download URL and as the source of the file name, which gets
     * the "Film" prefix.
     */
    override fun onGetHttpInvoicesOfCodeBridge(model: GetHttpInvoicesOfCodeBridgeResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val data = model?.data
            if (data != null) {
                downloadFile(data.contentTxt, "Film" + PhotoUtil.getUrlFileName(data.contentTxt))
            }
        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?) {
        dismissProgressDialog()
        // Logs the whole response as JSON at error level before it is checked.
        Log.e("insert", Gson().toJson(model))
        if (model?.code == "0") {
            val data = model?.data
            if (data != null) {
                // The appended ".pdf" makes showFileDialog open this file as a PDF.
                downloadFile(data, "Invoice" + PhotoUtil.getUrlFileName(data)+".pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Acts as a cache keyed by file name: an existing file opens without downloading. A null url
     * is sent as an empty string, progress updates are ignored, and both completion and error
     * dismiss the dialog shown here.
     */
    private fun downloadFile(url: String?, fileName: String) {
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileName
        val file = File(saveFileAbsolutePath)
        if (file.exists()) {
            showFileDialog(saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveFileAbsolutePath, url ?: "", object : DownloadCallBack() {
                override fun onProgress(progress: Int) {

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

    }

    private fun showFileDialog(savePath: String) {
        // The check runs on the whole path, so "Invoice…pdf" files go to openFile. "Film…" files
        // go to openZip unless the derived name already ends in "pdf".
        if (savePath.endsWith("pdf")) {
            AssetOpenUtil.openFile(applicationContext, savePath)
        } else {
            AssetOpenUtil.openZip(applicationContext, savePath)
        }
    }

    /**
     * Called by the presenter to stop the swipe spinner once a load finishes.
     */
    override fun hideRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Called by the presenter to show the spinner while a load runs.
     */
    override fun showRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Unregisters before super.onDestroy, matching the registration in init, so no
     * RefreshOrderEvent reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
