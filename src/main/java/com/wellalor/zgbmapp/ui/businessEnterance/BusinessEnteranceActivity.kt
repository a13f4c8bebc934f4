/*
 * Shows the user's business shortcuts in two four-column grids: a draggable common list held by
 * mExistAdapter and a remaining list held by mSeldomAdapter. Tapping a shortcut opens the matching
 * screen. init wires both adapters and asks the presenter for the lists, and onGetBusinessList
 * fills them. In edit mode, remove and reduce move items between the two adapters. The header
 * button enters edit mode on its first press and sends both name lists to the presenter on the
 * next; onUpdateBusinessList leaves edit mode only when the server reports success. Outside edit
 * mode, taps go through proccessItemClick, which branches on the stored user type and the item
 * name, and some paths pass through a BusinessDialogFragment whose events are handled by
 * BusinessDialogChange.
 */
package com.wellalor.zgbmapp.ui.businessEnterance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeActivity
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQueryIndexActivity
import com.wellalor.zgbmapp.ui.businessDialog.BusinessDialogFragment
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.BusinessAddActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.change.BusinessChangeActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.BusinessChangeExtensionActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.BusinessExtensionActivity
import com.wellalor.zgbmapp.ui.cardActive.CardActiveController
import com.wellalor.zgbmapp.ui.cardActive.CardActiveReadActivity
import com.wellalor.zgbmapp.ui.cardActive.ICheckIsActiveFinishListener
import com.wellalor.zgbmapp.ui.enterpriseRegister.EnterpriseUserRegisterActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.ReadAgreementActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.homePage.EnterpriseHomePageFragment
import com.wellalor.zgbmapp.ui.homePage.EnterpriseWarnDialog
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity
import com.wellalor.zgbmapp.ui.missingProduct.MissingProductIndexActivity
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity
import com.wellalor.zgbmapp.ui.productManger.ProductAddActivity
import com.wellalor.zgbmapp.ui.productManger.ProductAddSuccessWeixinActivity
import com.wellalor.zgbmapp.ui.trainingCourse.TrainingCourseIndexActivity
import com.wellalor.zgbmapp.ui.trainingEvent.EcrEventActivity
import com.wellalor.zgbmapp.ui.trainingEvent.TrainingEventActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.DragItemCallback
import com.wellalor.zgbmapp.widget.DragItemTouchHelper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_business_enterance.*

class BusinessEnteranceActivity: MvpActivity<BusinessEnterancePresenter>(), IBusinessEnteranceView, BusinessExistAdapter.OnItemRemoveListener, BusinessSeldomAdapter.OnItemReduceListener, View.OnClickListener,
        BusinessSeldomAdapter.OnItemClickListener, BusinessExistAdapter.OnItemClickListener{
    // Upper limit checked by reduce: once the common list holds 7 items, further moves into it are
    // refused with a toast.
    private val MAX_COUNT = 7
    // Lower limit checked before saving. With MAX_COUNT also 7, a common list built only through
    // reduce must hold exactly 7 items to be saved: 6 is rejected by updateBusinessList, and an
    // eighth is refused by reduce.
    private val MIN_COUNT = 7

    private lateinit var mExistAdapter: BusinessExistAdapter
    private lateinit var mSeldomAdapter: BusinessSeldomAdapter

    // True from the first header press until a successful update. While true, proccessItemClick
    // ignores taps and the header press saves instead of entering edit mode.
    private var mEditable = false
    override fun createPresenter(): BusinessEnterancePresenter {
        return BusinessEnterancePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_enterance
    }

    // Reassigned to a new fragment on each tap that needs one, just before initData is called.
    // BusinessDialogChange reads this field, so its callbacks act on the latest instance; reading
    // it before any assignment throws, because it is lateinit.
    lateinit var dialog: BusinessDialogFragment


    // Handles the dialog fragment's events. Start shows a wait dialog; show and start-activity
    // dismiss it and then show the fragment or launch the target screen; error dismisses it and
    // calls the fragment's onUnSubscribe.
    private inner class BusinessDialogChange : BusinessDialogFragment.OnDialogChange{
        override fun onStart() {
            showProgressDialog("请稍后...")
        }

        override fun onShow() {
            dismissProgressDialog()
            dialog?.show(supportFragmentManager, "dialog")
        }

        override fun onStartActivity(targetIntent: Intent) {
            dismissProgressDialog()
            startActivity(targetIntent)
        }

        override fun onConfirm(data: GetUnderWayOrderResponse.UnderWayOrderData) {
            Log.d(HomeActivity.TAG, "确认事件" + GsonUtil.toJsonString(data))
            // Only the four listed status values lead to an editing screen, chosen by operType and
            // carrying data.sn. Any other status shows a toast pointing to the orders page, and an
            // operType outside the four cases below does nothing.
            if (data.status == "基本信息填写成功" || data.status == "分中心退回" || data.status == "国家中心退回" || data.status == "上传资料成功") {
                when(data.operType){
                    "注册"->{
                        val intent = Intent(mActivity, EnterpriseUserRegisterActivity::class.java)
                        // Registration passes sn under the register activity's own constant key,
                        // while the other three cases below use the literal key "IntentSn".
                        intent.putExtra(EnterpriseUserRegisterActivity.INTENT_SN, data.sn)
                        startActivity(intent)
                    }
                    "续展"->{
                        val intent = Intent(mActivity, BusinessExtensionActivity::class.java)
                        intent.putExtra("IntentSn", data.sn)
                        startActivity(intent)
                    }
                    "变更加续展"->{
                        val intent = Intent(mActivity, BusinessChangeExtensionActivity::class.java)
                        intent.putExtra("IntentSn", data.sn)
                        startActivity(intent)
                    }

                    "变更"->{
                        val intent = Intent(mActivity, BusinessChangeActivity::class.java)
                        intent.putExtra("IntentSn", data.sn)
                        startActivity(intent)
                    }
                }
            }else{
                showToast("请到我的订单进行支付")
            }
        }


        override fun onError() {
            dismissProgressDialog()
            dialog?.onUnSubscribe()
        }
    }

    // Both grids get their layout manager and adapter before the presenter is asked for data, so
    // the adapters are ready when onGetBusinessList calls setNewData.
    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvRightText).setOnClickListener(this)
        mExistAdapter = BusinessExistAdapter(this)
        mExistAdapter.setOnItemRemoveListener(this)
        mExistAdapter.resgisteItemclickListener(this)

        // DragItemCallback receives mExistAdapter and the helper is attached only to
        // recyclerViewExist, so drag gestures act on the common list alone.
        val mCallback = DragItemCallback(mExistAdapter)
        val helper = DragItemTouchHelper(mCallback)
        helper.attachToRecyclerView(recyclerViewExist)

        recyclerViewExist.layoutManager = GridLayoutManager(this, 4)

        recyclerViewExist.adapter = mExistAdapter

        mSeldomAdapter = BusinessSeldomAdapter(this)
        mSeldomAdapter.setOnItemReduceListener(this)
        mSeldomAdapter.setOnItemClickListener(this)

        recyclerViewAll.layoutManager =
                GridLayoutManager(this, 4)
        recyclerViewAll.adapter = mSeldomAdapter

        // The request is keyed by the userId of the stored login data; both lists come back
        // together in one response.
        mPresenter.onGetBusinessList(BusinessConst.getUserLoginData(this)?.userId.toString())


        // Only user type 2 keeps llRight visible; every other type hides that area of the layout.
        if(BusinessConst.getUserType(this) != 2){
            llRight.visibility = View.GONE
        }
    }

    override fun onGetBusinessList(model: GetNewBusinessListResponse?) {
        // A code of "0" marks success. A null model or code falls to the else branch, which toasts
        // model?.msg.
        if(model?.code.equals("0")){
            // "增号" entries are never shown in either list
            val commonList = model?.data?.commonBusiness?: ArrayList()
            // Items are removed through the iterator, so they can be dropped while the list is
            // being walked without a ConcurrentModificationException; this requires the response
            // lists to be mutable.
            val itcommon = commonList.iterator()
            while (itcommon.hasNext()){
                val item = itcommon.next()
                if(item.name == "增号"){
                    itcommon.remove()
                }
            }

            val seldomList = model?.data?.seldomBusiness?: ArrayList()
            val itseldom = seldomList.iterator()
            while (itseldom.hasNext()){
                val item = itseldom.next()
                if(item.name == "增号"){
                    itseldom.remove()
                }
            }
            mExistAdapter.setNewData(commonList)
            mSeldomAdapter.setNewData(seldomList)
        }else{
            showToast(model?.msg)
        }
    }

    // Takes the item at position out of the common list and hands it to mSeldomAdapter.addItem.
    // There is no lower bound here, so the common list may fall below MIN_COUNT until a save is
    // attempted.
    override fun remove(position: Int) {
        val data = mExistAdapter.remove(position)
        mSeldomAdapter.addItem(data)
    }

    // Moves the item at position from the remaining list into the common list unless the common
    // list already holds MAX_COUNT items. For example, with 7 common items the toast shows and
    // nothing moves.
    override fun reduce(position: Int) {
        if(mExistAdapter.getItemCount() >= MAX_COUNT){
            Toast.makeText(this, "最多选中$MAX_COUNT" + "个常用业务", Toast.LENGTH_SHORT).show()
        }else{
            val data = mSeldomAdapter.remove(position)
            mExistAdapter.addItem(data)
        }
    }

    override fun onClick(v: View?) {
        // Header button press: outside edit mode it only enters edit mode; in edit mode it
        // attempts to save, and edit mode stays on until the server confirms the update.
        when(v?.id){
            R.id.tvRightText->{
                if(mEditable){
                    updateBusinessList()
                }else{
                    setEditable(true)
                }
            }
        }
    }

    // Keeps the flag, both adapters and the two header texts in step: the button switches between
    // its done and edit labels, and the title gains or drops its drag hint.
    fun setEditable(editable: Boolean){
            this.mEditable = editable
            mExistAdapter.setEditable(mEditable)
            mSeldomAdapter.setEditable(mEditable)
            findViewById<TextView>(R.id.tvRightText).text = if(mEditable) "完成" else "编辑"
            findViewById<TextView>(R.id.tvCommonTitle).text = if(mEditable) "常用业务(按住可拖动调整顺序)" else "常用业务"
    }

    // Refuses to save a common list shorter than MIN_COUNT. Otherwise it sends both adapters'
    // names and shows a wait dialog, which onUpdateBusinessList dismisses whatever the result.
    fun updateBusinessList(){
        if(mExistAdapter.getItemCount() < MIN_COUNT){
            Toast.makeText(this, "最少选中$MIN_COUNT" + "个常用业务", Toast.LENGTH_SHORT).show()
            return
        }
        mPresenter.onUpdateBusinessList(mExistAdapter.getDataNames(), mSeldomAdapter.getDataNames())
        showProgressDialog("正在更新...")
    }

    override fun onUpdateBusinessList(model: UpdateBusinessListResponse?) {
        dismissProgressDialog()
        if(model?.code.equals("0")){
            // RESULT_OK tells a caller that started this screen for result, as the "全部" branch
            // below does, that the saved list changed. On failure the screen stays in edit mode
            // and shows the server message.
            setResult(Activity.RESULT_OK)
            setEditable(false)
            showToast("更新成功")
        }else{
            showToast(model?.msg)
        }
    }

    override fun onItemClick(itemData: BusinessEntity) {
        proccessItemClick(itemData)
    }

    // This overload looks the item up in mSeldomAdapter by position, while the other overload
    // receives the entity directly; both end in proccessItemClick.
    override fun onItemClick(position: Int) {
        val itemData = mSeldomAdapter.getItem(position)
        proccessItemClick(itemData)
    }

    fun proccessItemClick(item: BusinessEntity){
        // While editing, taps return here without opening anything, so moving shortcuts between
        // lists cannot also launch a screen.
        if(mEditable){
            return
        }
        // User type 0 is sent to login whatever the item is. Type 1 gets only three outcomes.
        // Every other type goes through the isFromValueAdd split below.
        if(BusinessConst.getUserType(this) == 0){
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }else{
            val name = item.name
            if(BusinessConst.getUserType(this) == 1){
                when(name){
                    "条码申请"->{
                        AnalyticsUtil.onCalculate(mActivity, "enterpriseUserRegister")
                        // For type 1, "条码申请" first goes through the dialog fragment with
                        // ReadAgreementActivity as its target, whereas the full branch below opens
                        // ReadAgreementActivity directly.
                        dialog = BusinessDialogFragment()
                        dialog.initData(this, Intent(this, ReadAgreementActivity::class.java), BusinessDialogChange())
                    }
                    "ECR活动"->{
                        AnalyticsUtil.onCalculate(mActivity, "ecrEvent")
                        val intent = Intent(this, EcrEventActivity::class.java)
                        startActivity(intent)
                    }
                    else->{
                        // Any other item tapped by a type 1 user shows EnterpriseWarnDialog
                        // instead of opening a screen.
                        EnterpriseWarnDialog(mActivity).show()
                    }
                }
            }else{
                // Items with isFromValueAdd == 1 are matched by name first. Any other such item
                // opens its valueUrl in the browser under its own name.
                if(item.isFromValueAdd == 1){
                    when(name){
                        "微信共享"->{
                            startActivity(Intent(mActivity, ProductAddSuccessWeixinActivity::class.java))
                        }
                        "条码商桥"->{
                            AnalyticsUtil.onCalculate(mActivity, "merchantBridge")
                            val intent = Intent(this, BarcodeMerchantBridgeActivity::class.java)
                            startActivity(intent)
                        }
                        "条码微站"->{
                            AnalyticsUtil.onCalculate(mActivity, "microStation")
                            // The code from the stored login data is inserted into the query
                            // string through %s before the browser screen opens with a fixed
                            // title.
                            val url: String = String.format(
                                    "http://apps.barcode-portal.example/MicroStation/Index?codeNumber=%s",
                                    BusinessConst.getUserLoginData(this)?.code)
                            val intent = Intent(this, CommonBrowserActivity::class.java)
                            intent.putExtra("IntentTitle", "条码微站")
                            intent.putExtra("IntentUrl", url)
                            startActivity(intent)
                        }
                        else->{
                            // Every other value-added item is logged under the same "codeTracing"
                            // event and opens its own valueUrl, titled with its name.
                            AnalyticsUtil.onCalculate(mActivity, "codeTracing")
                            val intent = Intent(mActivity, CommonBrowserActivity::class.java)
                            intent.putExtra("IntentTitle", item.name)
                            intent.putExtra("IntentUrl", item.valueUrl)
                            startActivity(intent)
                        }
                    }
                }else{
                    when(name){
                        "条码申请"->{
                            AnalyticsUtil.onCalculate(mActivity, "enterpriseUserRegister")
                            val intent = Intent(this, ReadAgreementActivity::class.java)
                            startActivity(intent)
                        }
                        "条码续展"->{
                            AnalyticsUtil.onCalculate(mActivity, "businessExtension")
                            // Renewal, change and change-plus-renewal all go through a new dialog
                            // fragment. Through BusinessDialogChange it either launches the given
                            // target screen or shows a dialog whose confirm routes by the order's
                            // operType.
                            dialog = BusinessDialogFragment()
                            dialog.initData(this, Intent(this, BusinessExtensionActivity::class.java), BusinessDialogChange())
                        }
                        "变更+续展" ->{
                            AnalyticsUtil.onCalculate(mActivity, "businessChangeExtension")
                            dialog = BusinessDialogFragment()
                            dialog.initData(this, Intent(this, BusinessChangeExtensionActivity::class.java), BusinessDialogChange())
                        }
                        "条码变更"->{
                            AnalyticsUtil.onCalculate(mActivity, "businessChange")
                            dialog = BusinessDialogFragment()
                            dialog.initData(this, Intent(this, BusinessChangeActivity::class.java), BusinessDialogChange())
                        }
                        "条码咨询"->{
                            AnalyticsUtil.onCalculate(mActivity, "barcodeConsultation")
                            val intent = Intent(mActivity, BarcodeQueryIndexActivity::class.java)
                            startActivity(intent)
                        }
                        "缺失产品"->{
                            // Analytics and navigation run only inside onHasActive, so this screen
                            // opens only when CardActiveController calls that method after its
                            // check.
                            CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener{
                                override fun onHasActive() {
                                    AnalyticsUtil.onCalculate(mActivity, "missingProduct")
                                    val intent = Intent(mActivity, MissingProductIndexActivity::class.java)
                                    startActivity(intent)
                                }
                            })
                        }
                        "培训课程"->{
                            CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener{
                                override fun onHasActive() {
                                    AnalyticsUtil.onCalculate(mActivity, "trainingCourse")
                                    val intent = Intent(mActivity, TrainingCourseIndexActivity::class.java)
                                    startActivity(intent)
                                }
                            })
                        }
                        "全部" ->{
                            // Reopens this same screen for result with REQUEST_CODE_ALL; that new
                            // instance sets RESULT_OK after a successful save.
                            val intent = Intent(mActivity, BusinessEnteranceActivity::class.java)
                            startActivityForResult(intent, EnterpriseHomePageFragment.REQUEST_CODE_ALL)
                        }
                        "条码卡激活"->{
                            val intent = Intent(mActivity, CardActiveReadActivity::class.java)
                            startActivity(intent)
                        }
                        "增号"-> {
                            // Adding a number also goes through the dialog fragment, with
                            // BusinessAddActivity as the target that onStartActivity would launch.
                            dialog = BusinessDialogFragment()
                            dialog.initData(this, Intent(this, BusinessAddActivity::class.java), BusinessDialogChange())
                        }
                        "产品添加" ->{
                            CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener{
                                override fun onHasActive() {
                                    AnalyticsUtil.onCalculate(mActivity, "productAdd")
                                    val intent = Intent(mActivity, ProductAddActivity::class.java)
                                    startActivity(intent)
                                }
                            })
                        }
                        "培训活动"->{
                            CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener{
                                override fun onHasActive() {
                                    AnalyticsUtil.onCalculate(mActivity, "trainingEvent")
                                    val intent = Intent(mActivity, TrainingEventActivity::class.java)
                                    startActivity(intent)
                                }
                            })
                        }
                        "ECR活动"->{
                            AnalyticsUtil.onCalculate(mActivity, "ecrEvent")
                            val intent = Intent(this, EcrEventActivity::class.java)
                            startActivity(intent)
                        }
                        else ->{
                        }
                    }
                }
            }
        }
    }
}
