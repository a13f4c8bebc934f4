/*
 * Renders the enterprise home page and routes taps to other screens. init wires click listeners,
 * fills a horizontal knowledge strip from a fixed item list and sets the marquee row's visibility
 * from the logged-in role. fetchData asks the presenter for notices, company info, the business
 * list and marquee figures, and the matching on-Get overrides render each response after checking
 * that its code is "0". The notice and company-info handlers each set a flag, and
 * checkDataInitFinish sets isDataInitiated only once both have succeeded. The business grid's
 * adapter is created on the first business-list response and reused for every later refresh.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.BarcodeCheckActivity
import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateIndexActivity
import com.wellalor.zgbmapp.ui.barcodeDetection.BarcodeDetectionIndexActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.BarcodeKnowledgeListActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.ToolBaseActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeActivity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.cardActive.CardActiveController
import com.wellalor.zgbmapp.ui.cardActive.ICheckIsActiveFinishListener
import com.wellalor.zgbmapp.ui.commonProblem.CommonProblemIndexActivity
import com.wellalor.zgbmapp.ui.enterpriseNotice.EnterpriseNoticeIndexActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.wellalor.zgbmapp.ui.instructions.EnterpriseRegisterIntroActivity
import com.wellalor.zgbmapp.ui.instructions.InstructionIndexActivity
import com.wellalor.zgbmapp.ui.medicalTraceability.MedicalTraceabilityActivity
import com.wellalor.zgbmapp.ui.missingProduct.MissingProductIndexActivity
import com.wellalor.zgbmapp.ui.productManger.ProductAddActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.HorizonalTextView
import com.zendatro.netlib.MvpFragment

/**
 * Fragment view for the enterprise home page, driven by a HomePagePresenter; it also listens for
 * its own view clicks and for taps on business grid cells.
 */
class EnterpriseHomePageFragment : MvpFragment<HomePagePresenter>(), IEnterpriseHomePageView, View.OnClickListener,
    HomepageBusinessProcessAdapter.OnItemClickListener {

    /**
     * Assigned only inside onGetBusinessList, the first time the grid has no adapter; later
     * responses reuse this instance through setNewData.
     */
    private lateinit var mHomepageBusinessProcessAdapter: HomepageBusinessProcessAdapter

    companion object {
        val TAG = "EnterprisePage"
        /**
         * Request code that onActivityResult matches, together with RESULT_OK, before it reloads
         * the business list.
         */
        val REQUEST_CODE_ALL = 100
    }

    override fun createPresenter(): HomePagePresenter? {
        return HomePagePresenter(this)
    }

    /**
     * Reads widgets through view!!, so this must run after the fragment's view exists.
     */
    override fun init(savedInstanceState: Bundle?) {
        view!!.findViewById<LinearLayout>(R.id.llGpc).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llMedical).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llGoodBarcode).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llToolAll).setOnClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.rvBarcodeKnowledge).layoutManager = LinearLayoutManager(
            mActivity,
            LinearLayoutManager.HORIZONTAL, false
        )

        // Each item holds an icon, a label, a type string and an analytics event name; the label
        // is also the routing key in onItemClick below, so changing a label's text changes where
        // the item opens.
        val datas = ArrayList<BaseKnowledgeItemData>()
        // Empty analytics name, so tapping this item records no event.
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_enterprise_register, "快速申请\n商品条码", "0", ""))
        datas.add(
            BaseKnowledgeItemData(
                R.mipmap.icon_knowledge_problem, "常见问题", "0",
                "knowledgeCommon"
            )
        )
        datas.add(
            BaseKnowledgeItemData(
                R.mipmap.icon_knowledge_detection, "条码检测", "1",
                "knowledgeCodeDetection"
            )
        )
        datas.add(
            BaseKnowledgeItemData(
                R.mipmap.icon_knowledge_frequency, "射频检测", "2",
                "knowledgeFrequencyDetection"
            )
        )
        datas.add(
            BaseKnowledgeItemData(
                R.mipmap.icon_knowledge_branch,
                "国家物品编码体系", "3", "knowledgeCodingSystem"
            )
        )
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gs1, "GS1系统", "4", "knowledgeGS1"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_tips, "小贴士", "5", "knowledgeTips"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_literature, "标准文献", "6", "knowledgeLiterature"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_barcode, "商品条码", "7", "knowledgeBarcode"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_epc, "产品电子代码（EPC）", "8", "knowledgeEPC"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gds, "全球数据同步（GDS）", "9", "knowledgeGDS"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gln, "全球位置编码（GLN）", "10", "knowledgeGLN"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_bicycle, "自行车编码", "11", "knowledgeBicycle"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_animal, "动物编码", "12", "knowledgeAnimal"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_qrcode, "二维条码", "13", "knowledgeQrcode"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ecr, "高效消费者响应（ECR）", "14", "knowledgeECR"))
        datas.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ebxml, "ebXML", "15", "knowledgeEbXML"))
        // Guards against stacking another decoration each time init runs on a RecyclerView that
        // already has one; the decoration is given the item count, 16 here.
        if (view!!.findViewById<RecyclerView>(R.id.rvBarcodeKnowledge).itemDecorationCount == 0) {
            view!!.findViewById<RecyclerView>(R.id.rvBarcodeKnowledge)
                .addItemDecoration(KnowledgeItemDecoration(mActivity, datas.size))
        }

        view!!.findViewById<RecyclerView>(R.id.rvBarcodeKnowledge).adapter = KnowledgeAdapter(
            mActivity,
            datas, object : KnowledgeAdapter.OnItemClickListener {
                override fun onItemClick(itemData: BaseKnowledgeItemData) {
                    // Items with an empty event name, such as the quick-apply entry, skip
                    // analytics.
                    if (itemData.analyticName.isNotEmpty()) {
                        AnalyticsUtil.onCalculate(mActivity, itemData.analyticName)
                    }
                    val intent: Intent
                    // Both detection entries open the same screen; the type ("1" or "2") and the
                    // label are passed as extras to tell them apart.
                    if (itemData.text == "条码检测" || itemData.text == "射频检测") {
                        intent = Intent(mActivity, BarcodeDetectionIndexActivity::class.java)
                        intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TYPE, itemData.type)
                        intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TITLE, itemData.text)
                        startActivity(intent)
                    } else if (itemData.text == "常见问题") {
                        intent = Intent(mActivity, CommonProblemIndexActivity::class.java)
                        startActivity(intent)
                    } else if (itemData.text == "快速申请\n商品条码") {
                        intent = Intent(mActivity, EnterpriseRegisterIntroActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Every label not matched above falls through to the generic knowledge
                        // list, keyed by its type string, for example "4" for GS1系统.
                        intent = Intent(mActivity, BarcodeKnowledgeListActivity::class.java)
                        intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TYPE, itemData.type)
                        intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TITLE, itemData.text)
                        startActivity(intent)
                    }
                }
            })

        view!!.findViewById<RelativeLayout>(R.id.rlToAddProduct).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlMissingProduct).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlCheckMoreNotice).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvInstruction).setOnClickListener(this)
        // Only user type 2 changes the marquee row; for other types the row keeps whatever
        // visibility the layout declares.
        if (BusinessConst.getUserType(activity) == 2) {
            // 获取登录信息
            val user = BusinessConst.getUserLoginData(activity) ?: return
            val roleType = user.roleType
            // 角色 3、4、5、6 显示跑马灯
            if (roleType == 4 || roleType == 3 || roleType == 5 || roleType == 6) {
                view!!.findViewById<LinearLayout>(R.id.llRaceLamp).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.llRaceLamp).visibility = View.GONE
            }
        }
    }

    /**
     * Starts all four requests; the company-info request is made only when login data exists, and
     * isDataInitiated needs both it and the notice list to succeed.
     */
    override fun fetchData() {
        mPresenter.onGetEnterpriseNoticeList(true)
        if (BusinessConst.getUserLoginData(activity) != null)
            mPresenter.onGetCompanyInfo(BusinessConst.getUserLoginData(activity).cardNo)

        val userLoginData = BusinessConst.getUserLoginData(mActivity)
        mPresenter.onGetBusinessListForEnterprise(userLoginData?.userId.toString())
        mPresenter.onGetRaceLamp()
    }

    /**
     * Re-requests only the company info, so the name, counts and expiry fields in the header are
     * redrawn without touching the other sections.
     */
    fun refreshProductInfo() {
        if (BusinessConst.getUserLoginData(activity) != null)
            mPresenter.onGetCompanyInfo(BusinessConst.getUserLoginData(activity).cardNo)
    }

    /**
     * Reloads just the business grid for the current user id.
     */
    fun refreshBussinessList() {
        mPresenter.onGetBusinessListForEnterprise(BusinessConst.getUserLoginData(activity)?.userId.toString())
    }

    /**
     * Set on the first successful notice response; read by checkDataInitFinish.
     */
    private var mNoticeListInit = false
    override fun onGetEnterpriseNoticeList(model: NewsGetBusinessNewsListResponse?) {
        // A null model also fails this check because its code is null, so both a failed and a
        // missing response show a toast and leave the flag unset.
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }
        mNoticeListInit = true

        // A null data list is treated as empty, which still counts as a successful load.
        val list = model?.data ?: ArrayList<NewsGetBusinessNewsListResponse.NoticeData>()
        // 更新 企业通知 区域
        list.forEach { data ->
            val tvNotice = LayoutInflater.from(activity).inflate(
                R.layout.item_home_notice,
                view!!.findViewById<LinearLayout>(R.id.llEnterpriseNoticeContainer), false
            ) as TextView
            // One inflated TextView is appended per notice, e.g. companyName "某公司" shows
            // "某公司注册成功".
            tvNotice.text = data.companyName + "注册成功"
            view!!.findViewById<LinearLayout>(R.id.llEnterpriseNoticeContainer).addView(tvNotice)
        }
        // Runs after every successful response, so whichever of notices or company info arrives
        // second marks the data as loaded.
        checkDataInitFinish()
    }

    /**
     * Set on the first successful company-info response; read by checkDataInitFinish.
     */
    private var mCompanyInfoInit = false
    override fun onGetCompanyInfo(model: IndexGetCompanyInfoResponse?) {
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }
        mCompanyInfoInit = true

        val data = model?.data
        // 企业名称
        view!!.findViewById<TextView>(R.id.tvCompantName).text = data?.compantName

        view!!.findViewById<TextView>(R.id.tvFirmLoggingCount).text = data?.firmLoggingCount.toString()

        // 有效期至
        view!!.findViewById<TextView>(R.id.tvEffectiveTime).text = data?.effectiveTime.toString()

        //可用条码数量
        view!!.findViewById<TextView>(R.id.tvRemainCount).text = "可用条码数${data?.remainCount}"

        //缺失产品数量
        view!!.findViewById<TextView>(R.id.tvCorrectCount).text = "缺失产品数量${data?.correctCount}"
        checkDataInitFinish()
    }

    override fun onGetBusinessList(model: GetNewBusinessListResponse?) {
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }
        // Only the first response builds the four-column grid and its adapter, so later refreshes
        // keep the same adapter and layout manager.
        if (view!!.findViewById<RecyclerView>(R.id.rvBusinessProcess).adapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rvBusinessProcess).setHasFixedSize(true)
            val manager = GridLayoutManager(activity, 4)
            manager.setAutoMeasureEnabled(true)
            view!!.findViewById<RecyclerView>(R.id.rvBusinessProcess).layoutManager = manager
            mHomepageBusinessProcessAdapter =
                HomepageBusinessProcessAdapter(activity as Activity, this)
            view!!.findViewById<RecyclerView>(R.id.rvBusinessProcess).adapter =
                mHomepageBusinessProcessAdapter
        }
        // The entries come from data.commonBusiness, and a missing list becomes an empty one, so
        // the "全部" cell below is still added.
        val list = model?.data?.commonBusiness ?: ArrayList<BusinessEntity>()

        // 移除“增号”业务
        val it: MutableIterator<BusinessEntity> = list.iterator()
        while (it.hasNext()) {
            val item: BusinessEntity = it.next()
            Log.d(TAG, "---item数据---" + GsonUtil.toJsonString(item))
            if (item.name == "增号") {
                Log.d(TAG, "---item数据---增号")
                it.remove()
            }
        }
        // "全部" is always appended as the last cell; with three entries left after filtering, the
        // grid shows four cells, one full row.
        list.add(BusinessEntity(0,"全部","",""))
        mHomepageBusinessProcessAdapter.setNewData(list)

    }

    /**
     * Builds one marquee string from four counters; a failed response returns before the text is
     * set, so the previous text stays.
     */
    override fun onGetRaceLamp(model: GetRaceLampResponse?) {
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }

        //horizonalTextView
        val dTotal = model?.data?.dTotal
        // The trailing spaces pad each segment so the four figures stay apart while scrolling; %s
        // turns a null counter into the text "null".
        val s1 = String.format("今日通报商品信息: %s                          ", dTotal)
        val friNum = model?.data?.friNum
        val s2 = String.format("已加入企业会员: %s                          ", friNum)
        val proNum = model?.data?.proNum
        val s3 = String.format("已通报商品信息: %s                          ", proNum)
        val comUserCount = model?.data?.comUserCount
        val s4 = String.format("Ecode注册企业数: %s                          ", comUserCount)
        view!!.findViewById<HorizonalTextView>(R.id.horizonalTextView).text = s1 + s2 + s3 + s4
    }

    /**
     * Both flags must be true before isDataInitiated is set; a failed notice or company-info
     * response leaves it unset.
     */
    private fun checkDataInitFinish() {
        if (mCompanyInfoInit && mNoticeListInit) {
            isDataInitiated = true
        }
    }

    /**
     * Views not matched by any branch are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlToAddProduct -> {
                // The product screen opens only from the onHasActive callback, so it depends on
                // CardActiveController confirming the card is active.
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "productAdd")
                        startActivity(Intent(activity as Activity, ProductAddActivity::class.java))
                    }
                })
            }
            R.id.rlMissingProduct -> {
                // Same activation gate as adding a product, with its own analytics event.
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "missingProduct")
                        startActivity(Intent(activity, MissingProductIndexActivity::class.java))
                    }
                })
            }
            R.id.rlCheckMoreNotice -> startActivity(Intent(activity, EnterpriseNoticeIndexActivity::class.java))
            R.id.tvInstruction -> {
                startActivity(Intent(activity, InstructionIndexActivity::class.java))
            }
            R.id.llToolAll->{
                startActivity(Intent(activity, ToolBaseActivity::class.java))
            }
            R.id.llBarcodeMerchantBridge->{
                startActivity(Intent(activity, BarcodeMerchantBridgeActivity::class.java))
            }
            R.id.llGpc->{
                startActivityAndAnaly(Intent(activity, BarcodeCheckActivity::class.java),"toolGcpQuery")
            }
            R.id.llMedical ->{
                startActivityAndAnaly(Intent(activity, MedicalTraceabilityActivity::class.java),"toolMedicalTrace")
            }
            R.id.llGoodBarcode ->{
                startActivityAndAnaly(Intent(activity, BarcodeCreateIndexActivity::class.java),"toolBarcodeCreate")
            }
        }
    }

    /**
     * Records the analytics event before starting the screen; used by the three tool entries.
     */
    fun startActivityAndAnaly(intent: Intent, name: String) {
        AnalyticsUtil.onCalculate(mActivity, name)
        startActivity(intent)
    }

    /**
     * Casts the host to HomeActivity and hands it the tapped cell, including the "全部" entry, so
     * this fragment must be hosted by HomeActivity.
     */
    override fun onBusinessProcessItemClick(itemData: BusinessEntity) {
        (activity as HomeActivity).proccessItemClick(itemData)
    }

    /**
     * Layout that supplies every view id looked up in this class.
     */
    override fun getFragmentViewId() = R.layout.fragment_homepage_enterprise


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for REQUEST_CODE_ALL reloads the business grid; any other result is
        // left to the superclass call above.
        if (requestCode == REQUEST_CODE_ALL && resultCode == Activity.RESULT_OK) {
            val userLoginData = BusinessConst.getUserLoginData(mActivity)
            mPresenter.onGetBusinessListForEnterprise(userLoginData?.userId.toString())
        }
    }

    /**
     * Not called anywhere in this class; it shows a new EnterpriseWarnDialog each time it runs.
     */
    fun showWarnDialog(){
        EnterpriseWarnDialog(mActivity).show()
    }

}
