/*
 * Drives the home page for non-member and visitor users. init wires click listeners, fills a
 * horizontal strip of fixed knowledge entries, sets the race-lamp visibility and role label from
 * the stored user type, and may start the first-run guide. fetchData asks HomePagePresenter for
 * notices, the business list and race-lamp stats. The presenter answers through the
 * INormalHomePageView callbacks, which fill the notice container, the 4-column business grid and
 * the scrolling text. Tool shortcuts pass through a login check, business items go to
 * HomeActivity, and getFitScrollDistance, shared by the guide and the title tap, scrolls the page
 * using measured top margins.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.BarcodeCheckActivity
import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateIndexActivity
import com.wellalor.zgbmapp.ui.barcodeDetection.BarcodeDetectionIndexActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.BarcodeKnowledgeListActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.ToolBaseActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.commonProblem.CommonProblemIndexActivity
import com.wellalor.zgbmapp.ui.enterpriseNotice.EnterpriseNoticeIndexActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.wellalor.zgbmapp.ui.instructions.EnterpriseRegisterIntroActivity
import com.wellalor.zgbmapp.ui.instructions.InstructionIndexActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity
import com.wellalor.zgbmapp.ui.medicalTraceability.MedicalTraceabilityActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.util.TestUtil
import com.wellalor.zgbmapp.widget.GuideView
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.util.SharedPreferencesUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_homepage_normal.*

class NormalHomePageFragment
    : MvpFragment<HomePagePresenter>(), INormalHomePageView, View.OnClickListener, HomepageBusinessProcessAdapter.OnItemClickListener {

    // REQUEST_CODE_ALL is the request code whose RESULT_OK answer in onActivityResult reloads the
    // business list; TAG prefixes the debug logs.
    companion object {
        val TAG = "NormalPage"
        val REQUEST_CODE_ALL = 100
    }

    // Assigned only when the first-run guide is built after the one-second delay, and read by that
    // guide's own click callback to hide it.
    private lateinit var guideView: GuideView

    // Created on the first successful business-list response, so setNewData is reached only after
    // the setup block in onGetBusinessList has run once.
    private lateinit var mHomepageBusinessProcessAdapter: HomepageBusinessProcessAdapter

    override fun createPresenter(): HomePagePresenter = HomePagePresenter(this)

    override fun getFragmentViewId(): Int = R.layout.fragment_homepage_normal

    override fun init(savedInstanceState: Bundle?) {
        llGpc.setOnClickListener(this)
        llMedical.setOnClickListener(this)
        llGoodBarcode.setOnClickListener(this)
        llToolAll.setOnClickListener(this)
        tvAppTitle.setOnClickListener(this)

        rvBarcodeKnowledge.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        // Fixed entries: the third argument is the type passed to the detail screens and the
        // fourth is the analytics event name; the first entry has an empty name and so reports no
        // event.
        val barcodeKnowledgeList = ArrayList<BaseKnowledgeItemData>()
        barcodeKnowledgeList.run {
            add(BaseKnowledgeItemData(R.mipmap.icon_enterprise_register, "快速申请\n商品条码", "0", ""))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_problem, "常见问题", "0", "knowledgeCommon"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_detection, "条码检测", "1", "knowledgeCodeDetection"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_frequency, "射频检测", "2", "knowledgeFrequencyDetection"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_branch, "国家物品编码体系", "3", "knowledgeCodingSystem"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gs1, "GS1系统", "4", "knowledgeGS1"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_tips, "小贴士", "5", "knowledgeTips"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_literature, "标准文献", "6", "knowledgeLiterature"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_barcode, "商品条码", "7", "knowledgeBarcode"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_epc, "产品电子代码（EPC）", "8", "knowledgeEPC"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gds, "全球数据同步（GDS）", "9", "knowledgeGDS"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gln, "全球位置编码（GLN）", "10", "knowledgeGLN"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_bicycle, "自行车编码", "11", "knowledgeBicycle"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_animal, "动物编码", "12", "knowledgeAnimal"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_qrcode, "二维条码", "13", "knowledgeQrcode"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ecr, "高效消费者响应（ECR）", "14", "knowledgeECR"))
            add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ebxml, "ebXML", "15", "knowledgeEbXML"))

        }
        // Guarded so that running init again on a RecyclerView that already has the decoration
        // does not stack a second one; the decoration is given the item count, 17 here.
        if (rvBarcodeKnowledge.itemDecorationCount == 0) {
            rvBarcodeKnowledge.addItemDecoration(KnowledgeItemDecoration(mActivity, barcodeKnowledgeList.size))
        }
        rvBarcodeKnowledge.adapter = KnowledgeAdapter(
                mActivity,
                barcodeKnowledgeList,
                object : KnowledgeAdapter.OnItemClickListener {
                    override fun onItemClick(itemData: BaseKnowledgeItemData) {
                        if (itemData.analyticName.isNotEmpty()) {
                            AnalyticsUtil.onCalculate(mActivity, itemData.analyticName)
                        }

                        when {
                            // Routing compares the displayed text, so a change to any label above
                            // must be mirrored here. Both detection entries open the same screen
                            // and differ only by type, 1 or 2, and title; any entry not matched
                            // falls to the knowledge list, e.g. "GS1系统" opens it with type "4".
                            itemData.text == "条码检测" || itemData.text == "射频检测" -> {
                                val intent = Intent(mActivity, BarcodeDetectionIndexActivity::class.java)
                                intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TYPE, itemData.type)
                                intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TITLE, itemData.text)
                                startActivity(intent)
                            }
                            itemData.text == "常见问题" -> {
                                val intent = Intent(mActivity, CommonProblemIndexActivity::class.java)
                                startActivity(intent)
                            }
                            itemData.text == "快速申请\n商品条码" -> {
                                val intent = Intent(mActivity, EnterpriseRegisterIntroActivity::class.java)
                                startActivity(intent)
                            }
                            else -> {
                                val intent = Intent(mActivity, BarcodeKnowledgeListActivity::class.java)
                                intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TYPE, itemData.type)
                                intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TITLE, itemData.text)
                                startActivity(intent)
                            }
                        }
                    }
                })

        rlCheckMoreNotice.setOnClickListener(this)
        tvInstruction.setOnClickListener(this)

        // User type 1 is treated as a non-member; every other value, including 0, which
        // startActivityAndCheckLogin treats as not logged in, gets the visitor label and a hidden
        // race lamp.
        when (BusinessConst.getUserType(activity)) {
            1 -> {//非会员
                val roleType = BusinessConst.getUserLoginData(activity).roleType
                // Among non-members, the race lamp shows only for role types 3, 4, 5 and 6; any
                // other role hides it.
                llRaceLamp.visibility = if (roleType == 4
                    || roleType == 3
                    || roleType == 5
                    || roleType == 6) View.VISIBLE else View.GONE
                tvRoleType.text = "非系统成员"
            }
            else -> {//游客
                llRaceLamp.visibility = View.GONE
                tvRoleType.text = "游客"
            }
        }
        // Called last so that the race-lamp visibility chosen above is already set when showGuide
        // reads it for its offset.
        showGuide()
    }

    override fun fetchData() {
        /**
         * 获取公告
         */
        mPresenter.onGetEnterpriseNoticeList(false)
        /**
         * 获取业务流程
         */
        val userId = BusinessConst.getUserLoginData(mActivity)?.let {
            it.userId
        }
        mPresenter.onGetBusinessListForNormal(userId.toString())

        /**
         * 获取走马灯数据
         */
        mPresenter.onGetRaceLampForNormal()
    }

    /**
     * 获取全部公告
     */
    override fun onGetEnterpriseNoticeList(model: NewsGetBusinessNewsListResponse?) {
        // On success each notice becomes one inflated TextView appended to the container, with
        // nothing removed first, so each successful call adds to the rows already there.
        // isDataInitiated is set only on this branch; a failed load shows the server message and
        // leaves it untouched.
        if (model?.code == "0") {
            val data = model.data ?: ArrayList()
            data.forEach {
                val tvNotice: TextView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_home_notice, llEnterpriseNoticeContainer, false) as TextView
                tvNotice.text = it.companyName + "注册成功"
                llEnterpriseNoticeContainer.addView(tvNotice)
            }
            isDataInitiated = true
        }else{
            showToast(model?.msg)
        }
    }

    /**
     * 获取业务流程列表---非会员
     */
    override fun onGetBusinessList(model: GetNewBusinessListResponse?) {

        if (model?.code == "0") {
            // The grid, its layout manager and the adapter are set up once, on the first
            // successful response; later responses only replace the adapter's data.
            if (rvBusinessProcess.adapter == null) {
                rvBusinessProcess.setHasFixedSize(true)
                val layoutManager = GridLayoutManager(activity, 4)
                layoutManager.isAutoMeasureEnabled = true
                rvBusinessProcess.layoutManager = layoutManager
                mHomepageBusinessProcessAdapter = HomepageBusinessProcessAdapter(activity as Activity, this)
                rvBusinessProcess.adapter = mHomepageBusinessProcessAdapter
            }
            val list = model?.data?.commonBusiness ?: ArrayList()
            // An explicit iterator lets entries named "增号" be removed while walking the list
            // without a ConcurrentModificationException.
            val it = list.iterator()
            while (it.hasNext()) {
                val item = it.next()
                Log.d(TAG, "---item数据---" + GsonUtil.toJsonString(item))
                if (item.name == "增号") {
                    Log.d(TAG, "---item数据---增号")
                    it.remove()
                }
            }
            // A trailing "全部" entry with id 0 is always appended, so a response of five items
            // including one "增号" yields four items plus "全部".
            list.add(BusinessEntity(0, "全部", "", ""))
            mHomepageBusinessProcessAdapter.setNewData(list)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 显示注册步骤引导
     */
    fun showGuide() {
        val userType = BusinessConst.getUserType(mActivity)
        // The guide is not shown for user type 0, and only while the "SpNormalFirstStart"
        // preference is still at its default true; clicking the guide writes false, so it appears
        // once.
        if (userType == 0) return

        if (!SharedPreferencesUtil.getPrefBool(activity, "SpNormalFirstStart", true)) return

        val viewForGuideRegisterMarginTop = viewForGuideRegister.let {
            TestUtil.getMarginTopValue(it)
        }
        Log.d(TAG, "---距离顶部距离dp---${DisplayUtil.px2dp(mActivity, viewForGuideRegisterMarginTop)}")

        val llBusinessProcessMarginTop = llBusinessProcess.let {
            TestUtil.getMarginTopValue(it)
        }
        // The offset is 201dp with the race lamp visible and 144dp without it; this value and the
        // margin above are written to the debug log, while the actual scroll comes from
        // getFitScrollDistance.
        val viewForGuideScroll = llBusinessProcessMarginTop + DisplayUtil.dp2px(mActivity, if (llRaceLamp.visibility == View.GONE) 144F else 201F)
        Log.d(TAG, "---实际滑动点距离顶部距离dp---${DisplayUtil.px2dp(mActivity, viewForGuideScroll)}")

        val guideRegisterView = View.inflate(activity, R.layout.layout_guide_for_register, null)
        // interval(1 s) cut by a one-second time-based take completes after about a second.
        // doOnComplete then runs on the main thread, scrolling the page and building the guide
        // around viewForGuideRegister once the layout has had that time to settle.
        addSubscription(Observable.interval (1, TimeUnit.SECONDS)
                .take(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    getFitScrollDistance()
                    guideView = GuideView.Builder
                            .newInstance(activity)
                            .setTargetView(viewForGuideRegister)
                            .setRadius(DisplayUtil.dp2px(activity, 40F))
                            .setCustomGuideView(guideRegisterView)
                            .setDirction(GuideView.Direction.RIGHT_TOP)
                            .setShape(GuideView.MyShape.CIRCULAR)// 设置圆形显示区域，
                            .setBgColor(Color.parseColor("#B3000000"))
                            .setOnclickListener(object : GuideView.OnClickCallback {
                                override fun onClickedGuideView() {
                                    // Persisting false before hiding makes the preference check at
                                    // the top of showGuide stop the guide on later starts.
                                    SharedPreferencesUtil.setPreBool(activity, "SpNormalFirstStart", false)
                                    guideView.hide()
                                }
                            })
                            .build()
                    guideView.show()
                }
                .subscribe())
    }

    /**
     * 获取走马灯数据
     */
    override fun onGetRaceLamp(model: GetRaceLampResponse?) {
        if (model?.code == "0") {
            // Each of the four figures is followed by a run of spaces that separates it from the
            // next in the scrolling text; a missing figure is rendered by the string template as
            // "null".
            val regular = model.data?.dTotal
            var content = """今日通报商品信息: $regular                          """
            val yi = model.data?.friNum
            content += """已加入企业会员: $yi                          """
            val li = model.data?.proNum
            content += """已通报商品信息: $li                          """
            val san = model.data?.comUserCount
            content += """Ecode注册企业数: $san                          """
            horizonalTextView.text = content
        }else{
            showToast(model?.msg)

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The three tool shortcuts go through the login check, while the all-tools, notice and
            // instruction screens open for anyone; tapping the title reruns the scroll alignment.
            R.id.llGpc -> {
                startActivityAndCheckLogin(Intent(activity, BarcodeCheckActivity::class.java), "toolGcpQuery")
            }
            R.id.llMedical -> {
                startActivityAndCheckLogin(Intent(activity, MedicalTraceabilityActivity::class.java), "toolMedicalTrace")
            }
            R.id.llGoodBarcode -> {
                startActivityAndCheckLogin(Intent(activity, BarcodeCreateIndexActivity::class.java), "toolBarcodeCreate")
            }
            R.id.llToolAll -> {
                startActivity(Intent(activity, ToolBaseActivity::class.java))
            }
            R.id.rlCheckMoreNotice -> {
                startActivity(Intent(activity, EnterpriseNoticeIndexActivity::class.java))
            }
            R.id.tvInstruction-> {
                startActivity(Intent(activity, InstructionIndexActivity::class.java))
            }
            R.id.tvAppTitle -> {
                getFitScrollDistance()
            }
            else -> {

            }
        }
    }

    // User type 0 is sent to LoginActivity instead of the target, and the analytics event is
    // recorded only when the target actually opens.
    private fun startActivityAndCheckLogin(intent: Intent, name: String) {
        if (BusinessConst.getUserType(mActivity) != 0) {
            AnalyticsUtil.onCalculate(mActivity, name)
            startActivity(intent)
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    // Business items are handled by the host; the cast throws ClassCastException if this fragment
    // is hosted by any other activity.
    override fun onBusinessProcessItemClick(itemData: BusinessEntity) {
        (activity as HomeActivity).proccessItemClick(itemData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to REQUEST_CODE_ALL reloads the business list, with the same
        // null-userId handling as fetchData.
        if (requestCode == REQUEST_CODE_ALL && resultCode == Activity.RESULT_OK) {
            /**
             * 获取业务流程
             */
            val userId = BusinessConst.getUserLoginData(mActivity)?.let {
                it.userId
            }
            mPresenter.onGetBusinessListForNormal(userId.toString())
        }
    }

    // Creates and shows a new EnterpriseWarnDialog on the host activity each time it is called.
    fun showWarnDialog() {
        EnterpriseWarnDialog(mActivity).show()
    }

    // Computes the scroll offset from two top margins in pixels: the business block's margin plus
    // a fixed 155dp, minus the guide target's margin.
    fun getFitScrollDistance() {
        val viewForGuideRegisterMarginTop = viewForGuideRegister.let {
            TestUtil.getMarginTopValue(it)
        }
        Log.d(TAG, "---距离顶部距离dp---${DisplayUtil.px2dp(mActivity, viewForGuideRegisterMarginTop)}")

        val llBusinessProcessMarginTop = llBusinessProcess.let {
            TestUtil.getMarginTopValue(it)
        }
        val viewForGuideScroll = llBusinessProcessMarginTop + DisplayUtil.dp2px(mActivity, 155F)
        Log.d(TAG, "---实际滑动点距离顶部距离dp---${DisplayUtil.px2dp(mActivity, viewForGuideScroll)}")

        // Example at density 2: a business margin of 600px plus 155dp (310px) minus a target
        // margin of 300px gives 610px.
        val targetDistance = viewForGuideScroll - viewForGuideRegisterMarginTop

        // scrollTo jumps straight to the absolute vertical offset rather than scrolling by a
        // relative amount, so repeated taps on the title land on the same position.
        smoothScrollView.scrollTo(0, targetDistance)
    }

}
