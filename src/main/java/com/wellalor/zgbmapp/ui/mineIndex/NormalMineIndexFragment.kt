/*
 * Personal-area menu screen that handles clicks on every row itself, shows the account name and
 * toggles an unread-message dot. init registers the click listeners and decides whether the admin
 * entry is visible. fetchData fills in the account text and then sets isDataInitiated. onClick
 * sends each row to its screen, most of them with an analytics event first. setUnReadNum updates
 * the dot only while the fragment is visible to the user.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineAboutUs.MineAboutUsActivity
import com.wellalor.zgbmapp.ui.mineAdministrator.AdministratorActivity
import com.wellalor.zgbmapp.ui.mineAdministrator.PublicityActivity
import com.wellalor.zgbmapp.ui.mineBindGDS.BindGDSActivity
import com.wellalor.zgbmapp.ui.mineFeedBack.FeedBackActivity
import com.wellalor.zgbmapp.ui.mineIntegral.MineIntegralActivity
import com.wellalor.zgbmapp.ui.mineMessage.MineMessageActivity
import com.wellalor.zgbmapp.ui.mineOrder.MineOrderActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.MineScanningHistoryActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_normal_mine_index.*

class NormalMineIndexFragment : MvpFragment<MinePresenter>(), INormalMineIndexView,
    View.OnClickListener {

    val TAG = "NormalMine"

    // This fragment is not an enterprise view, so the presenter's view field stays unset and its
    // fetch methods must not be called from here.
    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_normal_mine_index
    }

    override fun init(savedInstanceState: Bundle?) {

        rlScanHistory.setOnClickListener(this)//扫码记录
        rlMineBindGDS.setOnClickListener(this)//绑定GDS
        rlMineIntegral.setOnClickListener(this)//会员积分
        rlMineOrder.setOnClickListener(this)//我的订单
        rlFeedBack.setOnClickListener(this)//问题反馈
        tvLogout.setOnClickListener(this)//退出登录
        rlAdministrator.setOnClickListener(this)
        rlMineAboutUs.setOnClickListener(this)
        rlMineMessage.setOnClickListener(this)
        rlPublicity.setOnClickListener(this)
        // For any other user type the admin entry keeps the visibility given in the layout.
        if (BusinessConst.getUserType(activity) == 1) {
            val roleType: Int = BusinessConst.getUserLoginData(activity).roleType
            //仅管理员角色显示管理入口
            rlAdministrator.visibility =
                if (roleType == 4 || roleType == 3 || roleType == 5 || roleType == 6) View.VISIBLE else View.GONE
        }
    }

    // Missing login data or an empty loginName leaves the account text blank instead of failing.
    override fun fetchData() {
        //加载其用户信息
        tvAccount.text =
            if (BusinessConst.getUserLoginData(activity) != null && !TextUtils.isEmpty(
                    BusinessConst.getUserLoginData(
                        activity
                    ).loginName
                )
            ) {
                BusinessConst.getUserLoginData(activity).loginName
            } else {
                ""
            }

        isDataInitiated = true
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click does nothing.
        when (v?.id) {
            R.id.rlScanHistory -> {
                AnalyticsUtil.onCalculate(mActivity, "mineScanningHistory")
                startActivity(Intent(activity as Activity, MineScanningHistoryActivity::class.java))
            }
            R.id.rlMineBindGDS -> {
                AnalyticsUtil.onCalculate(mActivity, "mindBindGDS")
                startActivity(Intent(activity as Activity, BindGDSActivity::class.java))
            }
            R.id.rlMineIntegral -> {
                AnalyticsUtil.onCalculate(mActivity, "mineIntegral")
                startActivity(Intent(activity as Activity, MineIntegralActivity::class.java))
            }
            R.id.rlMineOrder -> {
                AnalyticsUtil.onCalculate(mActivity, "mineOrder")
                startActivity(Intent(activity as Activity, MineOrderActivity::class.java))
            }
            R.id.rlFeedBack -> {
                AnalyticsUtil.onCalculate(mActivity, "mineFeedBack")
                startActivity(Intent(activity as Activity, FeedBackActivity::class.java))
            }
            // Logout is the only row that opens no screen here, and it logs no analytics event.
            R.id.tvLogout -> {
                HomeActivity.logOut(activity as Activity)
            }
            R.id.rlAdministrator -> {
                AnalyticsUtil.onCalculate(mActivity, "mineAdmin")
                startActivity(Intent(activity as Activity, AdministratorActivity::class.java))
            }
            R.id.rlMineAboutUs -> {
                AnalyticsUtil.onCalculate(mActivity, "mineAboutUs")
                startActivity(Intent(activity as Activity, MineAboutUsActivity::class.java))
            }

            R.id.rlMineMessage -> {
                AnalyticsUtil.onCalculate(mActivity, "mineMessage")
                startActivity(Intent(activity as Activity, MineMessageActivity::class.java))
            }
            // Publicity opens its screen without an analytics event.
            R.id.rlPublicity -> {
                startActivity(Intent(activity as Activity, PublicityActivity::class.java))
            }
        }
    }

    // While the fragment is hidden the call is ignored and the dot keeps its previous state; 0
    // hides the dot, and any other count, negative included, shows it.
    fun setUnReadNum(messageNum: Int) {
        Log.d(TAG, "普通用户---setUnReadNum---")
        if (isVisibleToUser) {
            dotMessageUnReadView.visibility = if (messageNum == 0) View.GONE else View.VISIBLE
        }
    }
}
