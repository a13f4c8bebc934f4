/*
 * Runs a multi-step enterprise registration flow inside one activity, stacking one fragment per
 * step in R.id.frameMain, each added with addToBackStack. Start-up data comes either from OCR JSON
 * passed in the Intent, from the presenter's code-register response when a serial is supplied, or
 * from getYYZZInfo, and all of it is stored in the public mData and mInvoiceData that steps can
 * read. mCurrentFragmentIndex is raised on each forward move and drives onBackEvent, which shows
 * confirmation dialogs at some indices and pops the back stack otherwise. Region and economy-type
 * picks come back as new Intents and are routed to the visible region fragment.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.InvoiceDetailData
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.NationEconomyTypeEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterDetailData
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterResponseData
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil

import org.json.JSONObject

class EnterpriseUserRegisterActivity : MvpActivity<EnterpriseUserRegisterPresenter>(),
    IEnterpriseUserRegisterView, View.OnClickListener {
    /**
     * Set from the INTENT_FROM_INTRO extra; it decides whether backToHome opens HomeActivity and
     * clears the first-start flag before finishing.
     */
    private var mFromIntro = false
    /**
     * An empty serial makes init build the first step locally; a non-empty one makes init wait for
     * the presenter's response before showing any step.
     */
    var mSn = ""
    private lateinit var mCurrentFragment: Fragment
    /**
     * Counts forward moves from the first step (0); submitToNext, submitToPay and
     * submitToWaitConfrim raise it by one, and onBackEvent lowers it only when it pops the back
     * stack.
     */
    var mCurrentFragmentIndex = 0
    /**
     * This class never assigns it, so it stays null unless other code sets it.
     */
    var mRegisterResponseData: SystemMemberRegisterResponseData? = null
    var mData: RegisterDetailData = RegisterDetailData()
    var mInvoiceData: InvoiceDetailData = InvoiceDetailData()
    /**
     * These selection values start empty and are never written by this class.
     */
    var mRegTypeValue = ""    // 类型
    var mDmValue = ""         // 代码
    var mPoliticalValue = ""
    var mBranchCodeValue = ""
    var mTjdmValue = ""       // 国标行业
    var mFirmTypeValue = ""   // 企业类型
    var mCoinTypeValue = ""   // 货币

    companion object {
        val INTENT_FROM_INTRO = "IntentFromIntro"
        val INTENT_DATA_KEY = "IntentDataKey"
        val INTENT_SN = "IntentSn"

        /**
         * Sent as the INTENT_DATA_KEY value so onNewIntent can tell which JSON extra to parse.
         */
        val INTENT_SELECT_REGION = 0x1001
        val INTENT_REGION_ENTITY = "IntentRegionEntity"
        val INTENT_SELECT_NATION_ECONOMY = 0X1002
        val INTENT_NATION_ECONOMY_TYPE = "IntentEconomyType"
        val INTENT_OCR_WORDS = "IntentOcrWords"

        /**
         * Read once each by the lazy org properties at the end of the class.
         */
        val INTENT_ORG_CODE = "IntentOrgCode"
        val INTENT_ORG_NAME = "IntentOrgName"
        val INTENT_ORG_ADDRESS = "IntentOrgAddress"
        val INTENT_ORG_LEADER = "intentOrgLeader"
        val INTENT_ORG_PRINCIPAL = "intentOrgPrincipal"
        
        val TAG = "EnterRegister"
        /**
         * Sends the chosen region as Gson JSON in a fresh Intent aimed at this activity; the
         * result is handled in onNewIntent, not through onActivityResult.
         */
        fun onSelectRegion(activity: Activity, itemData: RegionEntity) {
            val intent = Intent(activity, EnterpriseUserRegisterActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_SELECT_REGION)
            intent.putExtra(INTENT_REGION_ENTITY, GsonUtil.toJsonString(itemData))
            activity.startActivity(intent)
        }

        fun onSelecteEconomy(activity: Activity, itemData: NationEconomyTypeEntity) {
            val intent = Intent(activity, EnterpriseUserRegisterActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_SELECT_NATION_ECONOMY)
            intent.putExtra(INTENT_NATION_ECONOMY_TYPE, GsonUtil.toJsonString(itemData))
            activity.startActivity(intent)
        }

        val BUSINESS_LICENSE = "businessLicense"    //执照
    }

    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_enterprise_user_register
    }

    /**
     * The first step is ApplyStepBasicInfoFragment in every branch; the branches only change how
     * mData is filled before it is added.
     */
    override fun init(savedInstanceState: Bundle?) {
        mFromIntro = intent?.extras?.getBoolean(INTENT_FROM_INTRO) ?: false
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
        if (TextUtils.isEmpty(mSn)) {
            // 无注册码时根据OCR识别结果预填基本信息
            val ocrDataStr = intent?.extras?.getString(INTENT_OCR_WORDS) ?: ""
            // getOcrValue builds a JSONObject, so malformed OCR text throws JSONException here and
            // stops init.
            if (!TextUtils.isEmpty(ocrDataStr)) {
                mData.firmName = getOcrValue(ocrDataStr, "单位名称")
                mData.leader = getOcrValue(ocrDataStr, "法人")
                mData.certificateCode = getOcrValue(ocrDataStr, "社会信用代码")
                mData.registerAddress = getOcrValue(ocrDataStr, "地址")
                Log.d(TAG,"---mData---"+ GsonUtil.toJsonString(mData))
                mCurrentFragment = ApplyStepBasicInfoFragment()
                supportFragmentManager.beginTransaction()
                    .addToBackStack(null).add(R.id.frameMain, mCurrentFragment).commit()
            } else {
                mCurrentFragment = ApplyStepBasicInfoFragment()
                supportFragmentManager.beginTransaction()
                    .addToBackStack(null).add(R.id.frameMain, mCurrentFragment).commit()
            }
        } else {
            // mCurrentFragment remains unassigned until onGetCodeRegisterData receives code "0";
            // on any other code only a toast appears and no step is added.
            mPresenter.reqGetCodeRegister(mSn)
        }
    }

    override fun onGetCodeRegisterData(model: GetCodeRegisterResponse?) {
        if (model?.code == "0") {
            // Missing data in the response falls back to empty detail objects instead of null,
            // keeping mData and mInvoiceData non-null.
            mData = model?.data?.codeRegisterCompanyInfo ?: RegisterDetailData()
            mInvoiceData = model?.data?.invoiceDetailResult ?: InvoiceDetailData()
            mCurrentFragment = ApplyStepBasicInfoFragment()
            supportFragmentManager.beginTransaction()
                .addToBackStack(null).add(R.id.frameMain, mCurrentFragment).commit()
        } else {
            showToast(model?.msg)
        }
    }

    override fun getYYZZInfo(mode: GetYYZZInfoResponse?) {
        // Overwrites the four fields even when the response is null, so they can become null.
        mData.firmName = mode?.data?.firmName
        mData.leader = mode?.data?.leader
        mData.certificateCode = mode?.data?.certificateCode
        mData.registerAddress = mode?.data?.registerAddress
    }

    /**
     * Returns the "words" string of the object stored under key; a missing key or missing object
     * yields "", and the value "无" is also turned into "". Example: {"法人":{"words":"无"}} with key
     * "法人" gives "".
     */
    fun getOcrValue(jsonString: String, key: String): String {
        val obj = JSONObject(jsonString)
        return if (obj.optJSONObject(key)?.optString("words") == "无") {
            ""
        } else {
            obj.optJSONObject(key)?.optString("words") ?: ""
        }
    }

    /**
     * Each step is added on top of the previous one instead of replacing it, so the back stack
     * keeps every earlier step for onBackEvent to pop.
     */
    fun submitToNext(fragment: Fragment) {
        mCurrentFragment = fragment
        mCurrentFragmentIndex++
        supportFragmentManager.beginTransaction().addToBackStack(null)
            .add(R.id.frameMain, mCurrentFragment).commit()
    }

    /**
     * Colours the payment step in the header orange before showing ApplyPaymentFragment.
     */
    fun submitToPay() {
        mCurrentFragmentIndex++
        findViewById<View>(R.id.viewApplyPaymentLine).setBackgroundColor(resources.getColor(R.color.orange))
        findViewById<TextView>(R.id.tvApplyPayment).setTextColor(resources.getColor(R.color.orange))
        findViewById<ImageView>(R.id.ivApplyPayment).setImageResource(R.mipmap.icon_apply_payment_pre)
        mCurrentFragment = ApplyPaymentFragment()
        supportFragmentManager.beginTransaction().addToBackStack(null)
            .add(R.id.frameMain, mCurrentFragment).commit()
    }

    /**
     * It also recolours the payment step, so the header shows both steps orange whichever path
     * reached this point.
     */
    fun submitToWaitConfrim() {
        mCurrentFragmentIndex++
        findViewById<View>(R.id.viewApplyPaymentLine).setBackgroundColor(resources.getColor(R.color.orange))
        findViewById<TextView>(R.id.tvApplyPayment).setTextColor(resources.getColor(R.color.orange))
        findViewById<ImageView>(R.id.ivApplyPayment).setImageResource(R.mipmap.icon_apply_payment_pre)
        findViewById<View>(R.id.viewApplyWaitLine).setBackgroundColor(resources.getColor(R.color.orange))
        findViewById<TextView>(R.id.tvApplyWait).setTextColor(resources.getColor(R.color.orange))
        findViewById<ImageView>(R.id.ivApplyWait).setImageResource(R.mipmap.icon_apply_payment_pre)
        mCurrentFragment = ApplyWaitFragment()
        supportFragmentManager.beginTransaction().addToBackStack(null)
            .add(R.id.frameMain, mCurrentFragment).commit()
    }

    override fun onBackPressed() {
        onBackEvent()
    }

    private fun onBackEvent() {
        Log.d(TAG,"----mCurrentFragmentIndex----"+mCurrentFragmentIndex)
        // Indices 0, 5 and 6 ask before calling backToHome, and 7 finishes at once; at 0 the first
        // transaction is never popped, which would leave frameMain empty.
        if (mCurrentFragmentIndex == 0) {
            AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出条码注册？")
                .setPositiveButton("是") { _, _ -> backToHome() }.setNegativeButton("否", null).show()
        } else if (mCurrentFragmentIndex == 5) {
            AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出资料上传，下次您可以从首页点击条码注册继续上传")
                .setPositiveButton("是") { _, _ -> backToHome() }.setNegativeButton("否", null).show()
        } else if (mCurrentFragmentIndex == 6) {
            AlertDialog.Builder(this).setTitle("提示").setMessage("支付尚未完成，您可以在我的订单里继续支付，是否退出？")
                .setPositiveButton("是") { _, _ -> backToHome() }.setNegativeButton("否", null).show()
        } else if(mCurrentFragmentIndex == 7) {
            finish()
        } else {
            // Example: after two submitToNext calls the index is 2; back lowers it to 1 and pops
            // the top step.
            mCurrentFragmentIndex--
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.llLeft) {
            onBackEvent()
        }
    }

    private fun backToHome() {
        if (mFromIntro) {
            // Only on the intro path is the first-start flag cleared and HomeActivity opened.
            SharedPreferencesUtil.setPreBool(mActivity, "SpNormalFirstStart", false)  // 如果是首次启动app，设置为非首次
            startActivity(Intent(mActivity, HomeActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    /**
     * Both picker helpers send their result here; the fragment is updated only if
     * ApplyStepRegionInfoFragment is the one currently in frameMain, otherwise the pick is
     * dropped.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getInt returns 0 when the key is absent, which matches neither data key, so such Intents
        // change nothing.
        val dataKey = intent?.extras?.getInt(EnterpriseUserRegisterActivity.INTENT_DATA_KEY)
        if (dataKey == INTENT_SELECT_REGION) {
            val jsonRegion = intent?.extras?.getString(EnterpriseUserRegisterActivity.INTENT_REGION_ENTITY)
            val itemData = GsonUtil.fromJson(jsonRegion, RegionEntity::class.java)
            //更新界面
            val currentFragment = supportFragmentManager.findFragmentById(R.id.frameMain)
            if (currentFragment is ApplyStepRegionInfoFragment) {
                currentFragment.setRegion(itemData)
            }
        } else if (dataKey == INTENT_SELECT_NATION_ECONOMY) {
            val jsonEconomy = intent?.extras?.getString(EnterpriseUserRegisterActivity.INTENT_NATION_ECONOMY_TYPE)
            val itemData = GsonUtil.fromJson(jsonEconomy, NationEconomyTypeEntity::class.java)
            //更新界面
            val currentFragment = supportFragmentManager.findFragmentById(R.id.frameMain)
            if (currentFragment is ApplyStepRegionInfoFragment) {
                currentFragment.setNationEconomyType(itemData)
            }
        }
    }

    /**
     * Lazy, so each value is read from the Intent on first access and then kept; orgCode falls
     * back to "" while the others may be null.
     */
    val orgCode by lazy {
        intent.getStringExtra(INTENT_ORG_CODE) ?: ""
    }

    val orgName by lazy {
        intent?.getStringExtra(INTENT_ORG_NAME)
    }

    val orgAddress by lazy {
        intent?.getStringExtra(INTENT_ORG_ADDRESS)
    }

    val orgLeader by lazy {
        intent?.getStringExtra(INTENT_ORG_LEADER)
    }

    val orgPrincipal by lazy {
        intent?.getStringExtra(INTENT_ORG_PRINCIPAL)
    }

}
