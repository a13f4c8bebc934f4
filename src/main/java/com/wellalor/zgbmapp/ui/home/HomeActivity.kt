package com.wellalor.zgbmapp.ui.home

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.jiguang.dy.Protocol
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface

import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.event.TcCodeInfoEvent
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeActivity
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQueryIndexActivity
import com.wellalor.zgbmapp.ui.businessDialog.BusinessDialogFragment
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.businessEnterance.BusinessEnteranceActivity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessInfoChange.add.BusinessAddActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.change.BusinessChangeActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.BusinessChangeExtensionActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.BusinessExtensionActivity
import com.wellalor.zgbmapp.ui.cardActive.CardActiveController
import com.wellalor.zgbmapp.ui.cardActive.CardActiveReadActivity
import com.wellalor.zgbmapp.ui.cardActive.ICheckIsActiveFinishListener
import com.wellalor.zgbmapp.ui.enterpriseRegister.EnterpriseUserRegisterActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.ReadAgreementActivity
import com.wellalor.zgbmapp.ui.home.entity.AnalyEvent
import com.wellalor.zgbmapp.ui.home.entity.BindAccountEvent
import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.home.entity.PayRecordEvent
import com.wellalor.zgbmapp.ui.home.entity.SaveJpushTokenEvent
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse
import com.wellalor.zgbmapp.ui.homePage.EnterpriseHomePageFragment
import com.wellalor.zgbmapp.ui.homePage.EnterpriseWarnDialog
import com.wellalor.zgbmapp.ui.homePage.NormalHomePageFragment
import com.wellalor.zgbmapp.ui.loginAndRegister.AgreementActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.BindAccountActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity
import com.wellalor.zgbmapp.ui.mineIndex.EnterpriseMineIndexFragment
import com.wellalor.zgbmapp.ui.mineIndex.NormalMineIndexFragment
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity
import com.wellalor.zgbmapp.ui.missingProduct.MissingProductIndexActivity
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.ui.productManger.ProductAddActivity
import com.wellalor.zgbmapp.ui.productManger.ProductAddSuccessWeixinActivity
import com.wellalor.zgbmapp.ui.productManger.ProductManagerFragment
import com.wellalor.zgbmapp.ui.trainingCourse.TrainingCourseIndexActivity
import com.wellalor.zgbmapp.ui.trainingEvent.EcrEventActivity
import com.wellalor.zgbmapp.ui.trainingEvent.TrainingEventActivity
import com.wellalor.zgbmapp.ui.valueAddedService.ValueAddedServiceFragment
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.util.LocationGetUtil
import com.wellalor.zgbmapp.util.UpdateVersionUtil
import com.wellalor.zgbmapp.widget.AgreePrivacyDialog
import com.wellalor.zgbmapp.widget.GuideView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 总首页/主页
 */
class HomeActivity : MvpActivity<HomePresenter>(), IHomeView, View.OnClickListener {

    /**
     * Created on first use, so the second privacy prompt is only built if the user declines the
     * first one.
     */
    private val agreePrivacyDialog: AgreePrivacyDialog by lazy {
        AgreePrivacyDialog(this)
    }

    /**
     * Replaced on every business item click that opens a dialog; BusinessDialogChange always acts
     * on the most recently assigned instance.
     */
    lateinit var dialog: BusinessDialogFragment

    companion object {
        val TAG = "Home"

        /**
         * Request code for the scanner; onActivityResult handles a result only when it carries
         * this code and RESULT_OK.
         */
        val INTNET_REQUEST_SCAN = 4097

        /**
         * Extra key read in onNewIntent. Every action value below is non-zero, because getInt
         * returns 0 when the key is absent and an intent without the key must match none of them.
         */
        val INTENT_DATA_KEY = "IntentDataKey"

        val INTENT_DATA_LOG_OUT = 4098

        val INTENT_DATA_REFRESH_PRODUCT = 4099

        val INTENT_DATA_AFTER_LOGIN = 4100
        val INTENT_DATA_REFRESH_VALUE_ADDED_SERVICE = 4101

        val INTENT_DATA_AFTER_BIND_GDS = 4102

        val INTENT_DATA_REFRESH_HOME_INFO = 4103

        val INTENT_DATA_REFRESH_BUSINESS_LIST = 4104

        val INTENT_DATA_AFTER_ACTIVE = 4105

        /**
         * Process-wide cache written by initLocation on each successful fix. It outlives this
         * activity and stays null until the first fix with error code 0.
         */
        var mCurrentLocation: LatLng? = null

        var mCurrentAddress: String? = null

        /**
         * Each helper below relaunches this activity with one action value under INTENT_DATA_KEY;
         * onNewIntent dispatches on that value.
         */
        fun returnHomeAndRefreshBusinessList(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_REFRESH_BUSINESS_LIST)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun logOut(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_LOG_OUT)
            activity.startActivity(intent)
        }

        fun refreshProductList(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_REFRESH_PRODUCT)
            activity.startActivity(intent)
        }

        fun refreshValueAddedServiceList(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_REFRESH_VALUE_ADDED_SERVICE)
            activity.startActivity(intent)
        }

        fun refreshAfterLogin(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_AFTER_LOGIN)
            activity.startActivity(intent)
        }

        fun refreshAtferBindGDS(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_AFTER_BIND_GDS)
            activity.startActivity(intent)
        }

        fun reqFreshHomeInfo(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_REFRESH_HOME_INFO)
            activity.startActivity(intent)
        }

        fun reqFreshHomeInfoAfterActive(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(INTENT_DATA_KEY, INTENT_DATA_AFTER_ACTIVE)
            activity.startActivity(intent)
        }
    }

    override fun getActivityViewId(): Int = R.layout.activity_home

    private lateinit var enterpriseHomePageFragment: EnterpriseHomePageFragment

    private lateinit var normalHomePageFragment: NormalHomePageFragment

    private lateinit var productManagerFragment: ProductManagerFragment

    private lateinit var valueAddedServiceFragment: ValueAddedServiceFragment

    private lateinit var enterpriseMineIndexFragment: EnterpriseMineIndexFragment

    private lateinit var normalMineIndexFragment: NormalMineIndexFragment

    private var mRefreshUnReadDisposable: Disposable? = null

    override fun createPresenter(): HomePresenter = HomePresenter(this)

    /**
     * Also re-run from onNewIntent after logout, re-login and a user info update, so every step
     * here must tolerate repeating: fragments and the adapter are rebuilt, and polling, push and
     * permission checks run again.
     */
    override fun init(savedInstanceState: Bundle?) {

        enterpriseHomePageFragment = EnterpriseHomePageFragment()
        normalHomePageFragment = NormalHomePageFragment()
        productManagerFragment = ProductManagerFragment()
        valueAddedServiceFragment = ValueAddedServiceFragment()
        enterpriseMineIndexFragment = EnterpriseMineIndexFragment()
        normalMineIndexFragment = NormalMineIndexFragment()

        // Page order is fixed: 0 home, 1 product manager, 2 value added service, 3 mine.
        // onPageSelected, resetCheck, onClick and onNewIntent all use these indices. User type 2
        // gets the enterprise variants of pages 0 and 3; every other type gets the normal ones.
        val fragmentList = arrayListOf<Fragment>()
        Log.d("Home", "-----userType----" + BusinessConst.getUserType(this))
        if (BusinessConst.getUserType(this) == 2) {
            fragmentList.add(enterpriseHomePageFragment)
        } else {
            fragmentList.add(normalHomePageFragment)
        }

        fragmentList.add(productManagerFragment)
        fragmentList.add(valueAddedServiceFragment)
        if (BusinessConst.getUserType(this) == 2) {
            fragmentList.add(enterpriseMineIndexFragment)
        } else {
            fragmentList.add(normalMineIndexFragment)
        }

        // With four pages, a limit of 3 keeps every fragment attached, so the refresh calls made
        // from onNewIntent reach fragments that still have their views.
        viewPageHome.offscreenPageLimit = 3
        viewPageHome.adapter = CommonPagerAdapter(supportFragmentManager, fragmentList)

        rbHomePage.setOnClickListener(this)
        rbManager.setOnClickListener(this)
        rbService.setOnClickListener(this)
        rbMine.setOnClickListener(this)
        llScan.setOnClickListener(this)

        dotUnReadView.visibility = View.GONE
        // Keeps the bottom radio group in step when the page changes by swiping rather than by
        // tapping a tab.
        viewPageHome.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        rgMain.check(R.id.rbHomePage)
                    }

                    1 -> {
                        rgMain.check(R.id.rbManager)
                    }

                    2 -> {
                        rgMain.check(R.id.rbService)
                    }

                    3 -> {
                        rgMain.check(R.id.rbMine)
                    }
                }
            }
        })

        requestPermission()

        initJPush()
        mPresenter.onVersionUpdate(UpdateVersionUtil.getVersionCode(this))
        showPrivacyDialog()

        // 游客状态下，直接退出
        if (BusinessConst.getUserType(mActivity) == 0) {
            return
        }
        // The first unread count request fires 20 seconds after init, then every 20 seconds on the
        // main thread. The disposable is disposed on logout.
        mRefreshUnReadDisposable?.dispose()
        mRefreshUnReadDisposable = Observable.interval(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        Log.d(HomeActivity.TAG, "请求维度消息数量的接口")
                        mPresenter.reqHomeUnReadNum()
                    }
                }).subscribe()

        addSubscription(mRefreshUnReadDisposable)
        AnalyticsUtil.onCalculate(mActivity, "activeUser")

        // Code info is requested only when login data and its cardNo are both present.
        if (BusinessConst.getUserLoginData(Protocol.mContext) != null && BusinessConst.getUserLoginData(Protocol.mContext).cardNo != null) {
            mPresenter.onGetTcCodeInfo(BusinessConst.getUserLoginData(Protocol.mContext).cardNo)
        }

    }

    /**
     * 展示隐私dialog
     */
    fun showPrivacyDialog() {
        // Once the user has agreed, the flag is stored and this dialog is never shown again.
        if (SharedPreferencesUtil.getPrefBool(mActivity, "SpReadPrivacy", false)) {
            return
        }
        // The dialog is shown before its content view is set, because AlertDialog installs its own
        // layout on show and would replace a view set earlier. It cannot be dismissed with back;
        // only the two buttons close it.
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.show()
        alertDialog.setCancelable(false)

        val window = alertDialog.window ?: return
        window.setContentView(R.layout.dialog_privicy)
        window.setGravity(Gravity.CENTER)

        val tvContent = window.findViewById<TextView>(R.id.tv_content)
        val tvCancel = window.findViewById<TextView>(R.id.tv_cancel)
        val tvAgree = window.findViewById<TextView>(R.id.tv_agree)
        var text = "感谢您对中国编码的支持。我们依据最新的监管要求更新了中国编码APP2.0《用户隐私政策》,特向您说明如下:\n " +
                "1.为向您提供业务办理、扫码相关功能，我们会收集、使用必要的信息;\n" +
                " 2.基于您的明示授权，我们可能会获取您的位置、设备号、系统读写权限等，您有权拒绝或取消授权;\n" +
                " 3.我们会采取安全的措施保护您的信息安全。\n"
        text += "您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!"
        val sBuilder = SpannableStringBuilder()
        sBuilder.append(text)
        // The clickable span starts at the first 《 and covers seven characters, so tapping the
        // policy title opens AgreementActivity.
        val start = text.indexOf("《")
        sBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

                startActivity(Intent(mActivity, AgreementActivity::class.java).putExtra("IntentType", 2))
            }
        }, start, start + 7, 0)
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(sBuilder, TextView.BufferType.SPANNABLE)

        // Declining does not close the app at once: a second confirmation dialog opens, and only
        // its disagree option finishes the activity.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAgreePrivacyDialog()
                alertDialog.cancel()
            }
        })

        tvAgree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only this button records consent. Cancelling leaves the flag false, so the
                // dialog returns on the next init.
                SharedPreferencesUtil.setPreBool(mActivity, "SpReadPrivacy", true)

                alertDialog.cancel()
            }
        })
    }

    /**
     * 二次确认隐私协议
     */
    private fun showAgreePrivacyDialog() {
        agreePrivacyDialog.show()
        // viewAgreement reopens the first privacy dialog, so the user can cycle between the two
        // until they agree or leave.
        agreePrivacyDialog.setViewClick(object:AgreePrivacyDialog.ViewClick{
            override fun disagree() {
                finish()
            }

            override fun viewAgreement() {
                showPrivacyDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        setDarkMode()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 获取未读维度消息数量
     */
    override fun onGetMyUnReadNum(model: GetMyUnReadNumResponse?) {

        if (model?.code == "0") {
            // 右下角红点提示
            if (model?.data?.totalNum ?: 0 > 0) {
                dotUnReadView.visibility = View.VISIBLE

                val lp = dotUnReadView.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = DisplayUtil.dp2px(this, 35f)
                lp.rightMargin = DisplayUtil.dp2px(this, 23f)
                dotUnReadView.layoutParams = lp
            } else {
                dotUnReadView.visibility = View.GONE
            }

            // Type 1 shows only a message count. Type 2 shows message and notice counts
            // separately. Other types update neither fragment.
            if (BusinessConst.getUserType(mActivity) == 1) {
                normalMineIndexFragment.setUnReadNum(model?.data?.messageNum ?: 0)
            } else if (BusinessConst.getUserType(mActivity) == 2) {
                enterpriseMineIndexFragment.setUnReadNum(model?.data?.messageNum ?: 0, model?.data?.noticeNum ?: 0)
            }
        }
    }

    /**
     * Guests skip this entirely, so they are never registered with EventBus and receive none of
     * the events handled by the subscribers below.
     */
    public fun initJPush() {
        Log.d(TAG, "初始化极光推送")
        if (BusinessConst.getUserType(mActivity) == 0) {
            Log.d(TAG, "----游客状态下不初始化推送----")
            return
        }

        // init may run several times on the same instance, and registering twice with EventBus
        // throws; hence the check.
        if (!EventBus.getDefault()!!.isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        JPushInterface.init(this)
        JPushInterface.resumePush(applicationContext)

        // Notifications built with id 1 are removed when tapped and play the default sound.
        val builder = BasicPushNotificationBuilder(this)
        builder.statusBarDrawable = R.mipmap.icon_logo
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
        builder.notificationDefaults = Notification.DEFAULT_SOUND
        JPushInterface.setPushNotificationBuilder(1, builder)
    }

    fun onLogOut(activity: Activity) {
        Log.d(TAG, "---onLogOut---")
        logOut(activity)
    }

    /**
     * 接收极光注册通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterJPush(event: SaveJpushTokenEvent) {
        Log.d(TAG, "----极光注册成功，调用接口绑定----——")

        mPresenter.onSaveJpushToken(event.jpushToken)
    }

    /**
     * 判断是否绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJudgeIsBind(event: BindAccountEvent) {
        Log.d(TAG, "----判断是否绑定----——")

        // The bind check runs only for enterprise users (type 2).
        if (BusinessConst.getUserType(mActivity) == 2) {
            mPresenter.reqAccountIsBind()
        }
    }

    /**
     * 是否绑定结果
     */
    override fun onAccountIsBindResult(model: IsBindMobilePhoneResponse?) {
        Log.d(TAG, "----判断当前用户是否绑定----——")
        // BindAccountActivity opens only when data is 0. A value of 1 or any other value leaves
        // the user where they are.
        if (model?.code == "0") {
            if (model?.data ?: -1 == 1) {
                Log.d(TAG, "已绑定")
                // 不做处理
            } else if (model?.data ?: -1 == 0) {
                startActivity(Intent(mActivity, BindAccountActivity::class.java))
            }
        }
    }

    /**
     * The result is posted as a sticky event, so subscribers that register later still receive the
     * latest code info.
     */
    override fun onGetTcCodeInfo(response: MineGetTcCodeInfoResponse?) {
        if (response == null || response.data == null) {
            return
        }
        EventBus.getDefault().postSticky(TcCodeInfoEvent(response))
        // With several entries, sp_code_date is true only if every effectiveDate equals the first
        // one. For example, dates A, A, B give false and A, A give true. sp_code_type is 1 for
        // several entries and 0 otherwise. With one or zero entries sp_code_date is left
        // unchanged.
        if (response.data.size > 1) {
            for (data in response.data) {
                if (data.effectiveDate != response.data[0].effectiveDate) {
                    SharedPreferencesUtil.setPreBool(Protocol.mContext, "sp_code_date", false)
                    break
                } else {
                    SharedPreferencesUtil.setPreBool(Protocol.mContext, "sp_code_date", true)
                }
            }
            SharedPreferencesUtil.setPrefInt(Protocol.mContext, "sp_code_type", 1)
        } else {
            SharedPreferencesUtil.setPrefInt(Protocol.mContext, "sp_code_type", 0)
        }
    }

    /**
     * 行为埋点事件上报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReport(event: AnalyEvent) {
        Log.d(TAG, "----极光注册成功，调用接口绑定----——")

        mPresenter.reqUploadEvent(event.eventId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEventRecord(event: PayRecordEvent) {
        Log.d(TAG, "----手机端支付统计----——")

        mPresenter.reqPayRecord(event.sn)
    }

    /**
     * Runs only while SpTravlerFirstStart is still true. That flag is cleared only when the guide
     * is tapped, so until then every init asks for permissions again.
     */
    fun requestPermission() {
        val firstStart = SharedPreferencesUtil.getPrefBool(this, "SpTravlerFirstStart", true)
        if (!firstStart) {
            return
        }
        Acp.getInstance(this).request(AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .build(),
                object : AcpListener {
                    // Copying the form samples and starting location both need the requested
                    // permissions, so they wait for the grant.
                    override fun onGranted() {
                        copyAssetToZgbm()
                        initLocation()
                    }

                    override fun onDenied(permissions: List<String>) {
                    }
                })

        // The guide is shown straight after the request is issued, without waiting for the user's
        // answer, and whether permissions were granted or denied.
        showGuide()
    }

    /**
     * Assets are released only when the folder does not already hold exactly 16 entries; with any
     * other count they are released again.
     */
    fun copyAssetToZgbm() {
        val file = File(MvpActivity.getAppFileFolderPath() + File.separator + "formSample")
        file.mkdirs()
        val fileList = file.list()
        if (fileList.size != 0 && file.list().size == 16) {
            return
        }
        AssetOpenUtil.releaseAssets(this.applicationContext, "formSample", MvpActivity.getAppFileFolderPath())
    }

    fun initLocation() {
        // A location session already in progress is left alone, so repeated init calls or scans do
        // not start a second one.
        if (LocationGetUtil.getInstance(this.applicationContext).isLocate) {
            Log.d("Home", "已处于正在定位状态")
            return
        }

        // 缓存最新的定位结果
        LocationGetUtil.getInstance(this.applicationContext).startLocation(AMapLocationListener { location ->
            if (location != null && location.errorCode == 0) {
                mCurrentLocation = LatLng(location.latitude, location.longitude)
                mCurrentAddress = location.address
            }
        })
    }

    /**
     * Undoes the EventBus registration from initJPush and stops the shared location client.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        LocationGetUtil.getInstance(this.applicationContext).destroyLocation()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The order matters here. Polling and push are stopped first. The unread badge is then
        // reset while the user type still belongs to the outgoing account. Only after that is the
        // login data cleared and init rerun for the new state.
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_LOG_OUT) {
            Log.d(TAG, "退出登录")

            EventBus.getDefault().unregister(this)
            JPushInterface.stopPush(applicationContext)

            mRefreshUnReadDisposable?.dispose()

            if (BusinessConst.getUserType(mActivity) == 1) {
                normalMineIndexFragment.setUnReadNum(0)
            } else if (BusinessConst.getUserType(mActivity) == 2) {
                enterpriseMineIndexFragment.setUnReadNum(0, 0)
            }

            BusinessConst.clearUserLoginData(applicationContext)

            rbHomePage.isChecked = true
            viewPageHome.setCurrentItem(0, false)
            init(null)

            return
        }

        // 产品管理刷新
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_REFRESH_PRODUCT) {
            Log.d(TAG, "产品管理刷新")

            rbManager.isChecked = true
            enterpriseHomePageFragment.refreshProductInfo()
            viewPageHome.setCurrentItem(1, false)
            productManagerFragment.refreshProductList()

            return
        }

        // After re-login, the presenter is refreshed, code info is requested for the new card and
        // the tab pages are rebuilt for the new user type.
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_AFTER_LOGIN) {
            Log.d(TAG, "重新登录")
            mPresenter.refresh()

            rbHomePage.isChecked = true
            if (BusinessConst.getUserLoginData(Protocol.mContext) != null
                    && BusinessConst.getUserLoginData(Protocol.mContext).cardNo != null) {
                mPresenter.onGetTcCodeInfo(BusinessConst.getUserLoginData(Protocol.mContext).cardNo)
            }
            viewPageHome.setCurrentItem(0, false)
            init(null)

            return
        }

        // 增值服务列表刷新
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_REFRESH_VALUE_ADDED_SERVICE) {
            Log.d(TAG, "增值服务列表刷新")

            rbService.isChecked = true
            viewPageHome.setCurrentItem(2, false)
            valueAddedServiceFragment.refreshValueAddServiceList()

            return
        }

        // GDS 绑卡后刷新
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_AFTER_BIND_GDS) {
            Log.d(TAG, "GDS绑卡后，首页刷新")

            rbHomePage.isChecked = true
            viewPageHome.setCurrentItem(0, false)
            mPresenter.reqUpdateUserInfo()

            return
        }

        // Refreshes without touching the radio group, so the checked tab may lag until the user
        // swipes or taps.
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_REFRESH_HOME_INFO) {
            enterpriseHomePageFragment.refreshProductInfo()
            productManagerFragment.refreshProductList()

            viewPageHome.setCurrentItem(0, false)
            return
        }

        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_REFRESH_BUSINESS_LIST) {
            rbHomePage.isChecked = true
            viewPageHome.setCurrentItem(0, false)
            mPresenter.reqUpdateUserInfo()

            return
        }

        // 激活成功 刷新
        if (intent?.extras != null && intent?.extras!!.getInt(INTENT_DATA_KEY) == INTENT_DATA_AFTER_ACTIVE) {
            rbHomePage.isChecked = true
            viewPageHome.setCurrentItem(0, false)

            return
        }
    }

    /**
     * 更新用户信息结果
     */
    override fun onUpdateUserInfoResult(model: UserUpdateUserInofResponse?) {
        // The new user data is saved before init runs, because init picks the fragment set from
        // the stored user type.
        if (model?.code == "0") {
            BusinessConst.saveUserLoginData(this, model?.data, model?.data?.loginName)

            this.init(null)
            return
        }

        showToast(model?.msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping a radio button checks it immediately. Branches that refuse the switch call
            // resetCheck to restore the tab of the current page.
            R.id.rbHomePage -> {
                viewPageHome.setCurrentItem(0, false)
            }

            R.id.rbManager -> {
                // Product manager is open only to type 2 users with an active card. Guests are
                // sent to login and type 1 users see a warning instead.
                if (BusinessConst.getUserType(mActivity) == 0) {
                    toLogin()
                    return
                }
                if (BusinessConst.getUserType(mActivity) == 1) {
                    showWarnDialog()
                    return
                }
                resetCheck()
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "productManager")
                        viewPageHome.setCurrentItem(1, false)
                        resetCheck()
                    }
                })
            }

            R.id.rbService -> {
                viewPageHome.setCurrentItem(2, false)
            }

            R.id.rbMine -> {
                if (BusinessConst.getUserType(mActivity) == 0) {
                    toLogin()
                    return
                } else {
                    viewPageHome.setCurrentItem(3, false)
                }

            }

            // Guests go straight to login. Everyone else must grant location and camera before the
            // scanner opens, and location is started so the scan can be tagged with a fix.
            R.id.llScan -> {
                if (BusinessConst.getUserType(this) == 0) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    return
                }

                Acp.getInstance(this).request(AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA
                        )
                        .build(),
                        object : AcpListener {
                            override fun onGranted() {
                                initLocation()
                                AnalyticsUtil.onCalculate(mActivity, "scan")
                                val intent = Intent(mActivity, CaptureActivity::class.java)
                                startActivityForResult(intent, INTNET_REQUEST_SCAN)
                            }

                            override fun onDenied(permissions: List<String>) {
                            }
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanner's extras are forwarded under ScanResultActivity's key names: IntentFormat
        // becomes IntentBarcodeFormat and IntentResult becomes IntentResultString. A null intent
        // gives null values.
        if (resultCode == RESULT_OK && requestCode == HomeActivity.INTNET_REQUEST_SCAN) {
            val intent = Intent(this, ScanResultActivity::class.java)
            val barcodeFormat = data?.getExtras()?.getString("IntentFormat")
            intent.putExtra("IntentBarcodeFormat", barcodeFormat)
            val result = data?.getExtras()?.getString("IntentResult")
            intent.putExtra("IntentResultString", result)
            val correctionLevel = data?.getExtras()?.getString("IntentCorrectionLevel")
            intent.putExtra("IntentCorrectionLevel", correctionLevel)
            val rawBytes = data?.getExtras()?.getString("IntentRawBytes")
            intent.putExtra("IntentRawBytes", rawBytes)
            startActivity(intent)
        }
    }

    /**
     * Re-checks the radio button matching the visible page. Indices follow the fragment order
     * built in init.
     */
    fun resetCheck() {
        when (viewPageHome.currentItem) {
            0 -> rbHomePage.isChecked = true
            1 -> rbManager.isChecked = true
            2 -> rbService.isChecked = true
            3 -> rbMine.isChecked = true
        }
    }

    fun showWarnDialog() {
        resetCheck()
        EnterpriseWarnDialog(this).show()
    }

    fun toLogin() {
        resetCheck()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    private lateinit var guideView: GuideView

    /**
     * 显示引导
     */
    fun showGuide() {
        // Shares the first-start flag with requestPermission. Tapping the guide clears it, which
        // also ends the first-start permission prompt.
        val firstStart = SharedPreferencesUtil.getPrefBool(this, "SpTravlerFirstStart", true)
        if (!firstStart) {
            return
        }

        val view = View.inflate(this, R.layout.layout_guide_for_scan, null)
        guideView = GuideView.Builder.newInstance(this)
                .setTargetView(findViewById<View>(R.id.viewForGuide))
                .setRadius(DisplayUtil.dp2px(this, 35f))
                .setCustomGuideView(view)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(Color.parseColor("#B3000000"))
                .setOnclickListener(object : GuideView.OnClickCallback {
                    override fun onClickedGuideView() {
                        guideView.hide()

                        SharedPreferencesUtil.setPreBool(this@HomeActivity.applicationContext, "SpTravlerFirstStart", false)
                    }
                })
                .build()

        guideView.show()
    }

    /**
     * The "全部" item is handled before the login check, so guests can open the full business list
     * too.
     */
    fun proccessItemClick(item: BusinessEntity) {
        if (item.name == "全部") {
            homePageFragment().startActivityForResult(Intent(mActivity, BusinessEnteranceActivity::class.java), EnterpriseHomePageFragment.REQUEST_CODE_ALL)
            return
        }

        if (BusinessConst.getUserType(this) == 0) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }

        var name = item.name
        // Type 1 users can reach only registration and the ECR event. Every other item shows the
        // enterprise warning.
        if (BusinessConst.getUserType(this) == 1) {
            when (name) {
                "条码申请" -> {
                    AnalyticsUtil.onCalculate(mActivity, "enterpriseUserRegister")

                    dialog = BusinessDialogFragment()
                    dialog.initData(this, Intent(this, ReadAgreementActivity::class.java), BusinessDialogChange())
                }

                "ECR活动" -> {
                    AnalyticsUtil.onCalculate(mActivity, "ecrEvent")
                    startActivity(Intent(this, EcrEventActivity::class.java))
                }

                else -> {
                    EnterpriseWarnDialog(mActivity).show()
                }
            }
            return
        }

        // Items marked as value added services are routed here. Unnamed ones open their own
        // valueUrl in the browser under the codeTracing analytics event.
        if (item.isFromValueAdd == 1) {
            when (name) {
                "微信共享" -> {
                    startActivity(Intent(mActivity, ProductAddSuccessWeixinActivity::class.java))
                }

                "条码商桥" -> {
                    AnalyticsUtil.onCalculate(mActivity, "merchantBridge")
                    startActivity(Intent(this, BarcodeMerchantBridgeActivity::class.java))
                }

                "条码微站" -> {
                    AnalyticsUtil.onCalculate(mActivity, "microStation")
                    // The browser URL is built from the logged-in user's code.
                    val url = String.format("http://apps.barcode-portal.example/MicroStation/Index?codeNumber=%s", BusinessConst.getUserLoginData(this).code)
                    val intent = Intent(this, CommonBrowserActivity::class.java)
                    intent.putExtra("IntentTitle", "条码微站")
                    intent.putExtra("IntentUrl", url)
                    startActivity(intent)
                }

                else -> {
                    AnalyticsUtil.onCalculate(mActivity, "codeTracing")
                    val intent = Intent(mActivity, CommonBrowserActivity::class.java)
                    intent.putExtra("IntentTitle", item.name)
                    intent.putExtra("IntentUrl", item.valueUrl)
                    startActivity(intent)
                }

            }
            return
        }

        // For regular items, product add, training and missing product screens open only after the
        // card is confirmed active. Unknown names do nothing.
        when (name) {
            "条码卡激活" -> {
                startActivity(Intent(mActivity, CardActiveReadActivity::class.java))
            }

            "条码咨询" -> {
                AnalyticsUtil.onCalculate(mActivity, "barcodeConsultation")
                startActivity(Intent(mActivity, BarcodeQueryIndexActivity::class.java))
            }

            "条码变更" -> {
                AnalyticsUtil.onCalculate(mActivity, "businessChange")
                dialog = BusinessDialogFragment()
                dialog.initData(this, Intent(this, BusinessChangeActivity::class.java), BusinessDialogChange())
            }

            "增号" -> {
                dialog = BusinessDialogFragment()
                dialog.initData(this, Intent(this, BusinessAddActivity::class.java), BusinessDialogChange())
            }

            "条码续展" -> {
                AnalyticsUtil.onCalculate(mActivity, "businessExtension")
                dialog = BusinessDialogFragment()
                dialog.initData(this, Intent(this, BusinessExtensionActivity::class.java), BusinessDialogChange())
            }

            "产品添加" -> {

                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "productAdd")
                        startActivity(Intent(mActivity, ProductAddActivity::class.java))
                    }
                })
            }

            "条码申请" -> {
                AnalyticsUtil.onCalculate(mActivity, "enterpriseUserRegister")
                startActivity(Intent(this, ReadAgreementActivity::class.java))
            }

            "变更+续展" -> {
                AnalyticsUtil.onCalculate(mActivity, "businessChangeExtension")
                dialog = BusinessDialogFragment()
                dialog.initData(this, Intent(this, BusinessChangeExtensionActivity::class.java), BusinessDialogChange())
            }

            "培训课程" -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "trainingCourse")
                        startActivity(Intent(mActivity, TrainingCourseIndexActivity::class.java))
                    }
                })
            }

            "缺失产品" -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "missingProduct")
                        val intent = Intent(mActivity, MissingProductIndexActivity::class.java)
                        startActivity(intent)
                    }
                })
            }

            "全部" -> {
                homePageFragment().startActivityForResult(Intent(mActivity, BusinessEnteranceActivity::class.java), EnterpriseHomePageFragment.REQUEST_CODE_ALL)
            }

            "培训活动" -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "trainingEvent")
                        startActivity(Intent(mActivity, TrainingEventActivity::class.java))
                    }
                })
            }

            "ECR活动" -> {
                AnalyticsUtil.onCalculate(mActivity, "ecrEvent")
                startActivity(Intent(this, EcrEventActivity::class.java))
            }
        }
    }

    /**
     * The home page fragment of page 0; the full business list answers to it, which then reloads
     * the grid.
     */
    private fun homePageFragment(): Fragment =
            if (BusinessConst.getUserType(this) == 2) enterpriseHomePageFragment else normalHomePageFragment

    fun setViewPagerIndex(index: Int) {
        viewPageHome.setCurrentItem(index, false)
    }

    /**
     * A forced update (forcedUpdate == 1) makes the dialog non-cancelable and gives the negative
     * button an empty label, which AlertDialog leaves hidden.
     */
    override fun onVersionUpdate(data: VersionUpdateResponse.VersionData) {
        val alertDialog = AlertDialog.Builder(this)
                .setTitle("检测到新版本")
                .setMessage(data.updateContent)
                .setCancelable(!(data.forcedUpdate == 1))
                .setNegativeButton(if (data.forcedUpdate == 1) "" else "取消", null)
                .setPositiveButton("立即更新", null)
                .show()

        // The button exists only after show(). Setting its listener replaces the default one,
        // which would otherwise always dismiss the dialog.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // 强制更新时保持弹窗不关闭
        positiveButton?.setOnClickListener {
            VersionUpdateClickListener(this, data, alertDialog).onClick(it)
            if (data.forcedUpdate != 1) {
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Drives the progress dialog for BusinessDialogFragment. onStart shows it, and each of onShow,
     * onStartActivity and onError dismisses it.
     */
    private inner class BusinessDialogChange : BusinessDialogFragment.OnDialogChange {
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
            Log.d(TAG, "确认事件" + GsonUtil.toJsonString(data))
            // Only orders in one of these four statuses can be resumed. Any other status sends the
            // user to pay from their orders instead.
            if (data.status != "基本信息填写成功" &&
                    data.status != "分中心退回" &&
                    data.status != "国家中心退回" &&
                    data.status != "上传资料成功") {
                showToast("请到我的订单进行支付")
                return
            }

            // Each operation type reopens its own form with the order sn. Registration uses its
            // activity's key constant, the others use "IntentSn". An unknown type does nothing.
            when (data.operType) {
                "注册" -> {
                    val intent = Intent(mActivity, EnterpriseUserRegisterActivity::class.java)
                    intent.putExtra(EnterpriseUserRegisterActivity.INTENT_SN, data.sn)
                    startActivity(intent)
                }

                "续展" -> {
                    val intent = Intent(mActivity, BusinessExtensionActivity::class.java)
                    intent.putExtra("IntentSn", data.sn)
                    startActivity(intent)
                }

                "变更加续展" -> {
                    val intent = Intent(mActivity, BusinessChangeExtensionActivity::class.java)
                    intent.putExtra("IntentSn", data.sn)
                    startActivity(intent)
                }

                "变更" -> {
                    val intent = Intent(mActivity, BusinessChangeActivity::class.java)
                    intent.putExtra("IntentSn", data.sn)
                    startActivity(intent)
                }
            }
        }

        override fun onError() {
            dismissProgressDialog()

            dialog?.onUnSubscribe()
        }
    }
}
