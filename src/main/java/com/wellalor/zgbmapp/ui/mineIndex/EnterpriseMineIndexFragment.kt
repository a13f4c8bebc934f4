/*
 * Drives the enterprise user's "mine" page: header fields for an identification code, product and
 * search counts, and a set of rows that each open another screen. init wires every row to onClick,
 * hides the administrator row by role, sets up the code list and asks the presenter for product
 * counts by card number. Code info reaches the page by two routes, a sticky TcCodeInfoEvent or the
 * presenter callback onGetTcCodeInfo; each stores the response, fills the header from entry 0,
 * passes the list to the adapter and sets isDataInitiated. The query-record row depends on that
 * stored response, and the EventBus registration made in init is paired with the unregister in
 * onDestroy.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.event.TcCodeInfoEvent
import com.wellalor.zgbmapp.ui.cardActive.CardActiveController
import com.wellalor.zgbmapp.ui.cardActive.ICheckIsActiveFinishListener
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineAboutUs.MineAboutUsActivity
import com.wellalor.zgbmapp.ui.mineAdministrator.AdministratorActivity
import com.wellalor.zgbmapp.ui.mineAdministrator.PublicityActivity
import com.wellalor.zgbmapp.ui.mineFeedBack.FeedBackActivity
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoResponse
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.wellalor.zgbmapp.ui.mineIntegral.MineIntegralActivity
import com.wellalor.zgbmapp.ui.mineMessage.MineMessageActivity
import com.wellalor.zgbmapp.ui.mineNotice.MineNoticeActivity
import com.wellalor.zgbmapp.ui.mineOrder.MineOrderActivity
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.MineProductQueryRecordSearchActivity
import com.wellalor.zgbmapp.ui.mineQuestionnaire.MineQuestionnaireActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.MineScanningHistoryActivity
import com.wellalor.zgbmapp.ui.trainingCourse.TrainingCourseIndexActivity
import com.wellalor.zgbmapp.ui.trainingEvent.TrainingEventActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.fragment_enterprise_mine_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnterpriseMineIndexFragment : MvpFragment<MinePresenter>(), IEnterpriseMineIndexView, View.OnClickListener {

    /**
     * Assigned only in init; both code-info handlers call it, so they rely on init having run
     * before they are reached.
     */
    private lateinit var mAdapter: MineIdentificationCodeAdapter

    /**
     * Stays null until a code-info response with code "0" arrives; the query-record row reads it
     * and sends it on as JSON.
     */
    private var mMineGetTcCodeInfoResponse: MineGetTcCodeInfoResponse? = null

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_enterprise_mine_index
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    /**
     * Registering here is what lets the sticky onGetTcCodeInfo subscriber receive events; it is
     * undone in onDestroy.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        llMineQueryRecord.setOnClickListener(this)
        rlFeedBack.setOnClickListener(this)
        rlQuestionnaire.setOnClickListener(this)
        rlMineNotice.setOnClickListener(this)
        rlMineOrder.setOnClickListener(this)
        rlScanHistory.setOnClickListener(this)
        rlMineIntegral.setOnClickListener(this)
        rlMineAboutUs.setOnClickListener(this)
        rlMineTrainingEvent.setOnClickListener(this)
        rlAdministrator.setOnClickListener(this)
        rlTrainingCourse.setOnClickListener(this)
        imageMore.setOnClickListener(this)
        rlMineMessage.setOnClickListener(this)

        llProductAdd.setOnClickListener(this)
        tvLogout.setOnClickListener(this)
        rlPublicity.setOnClickListener(this)

        val user = BusinessConst.getUserLoginData(activity)
        // Only role types 3, 4, 5 and 6 see the administrator row; a user with roleType 1 or 2,
        // for example, gets it hidden.
        rlAdministrator.visibility = if (user.roleType == 4 || user.roleType == 3 || user.roleType == 5 || user.roleType == 6)
            View.VISIBLE else View.GONE

        mAdapter = MineIdentificationCodeAdapter(mActivity)
        rvCode.layoutManager = LinearLayoutManager(mActivity)
        rvCode.adapter = mAdapter

        // The answer comes back through onGetProductInfo, which fills the product and search
        // counts.
        mPresenter.onGetProductInfo(BusinessConst.getUserLoginData(mActivity).cardNo)
    }

    /**
     * Left empty; the only request this fragment starts is the one at the end of init.
     */
    override fun fetchData() {
    }

    /**
     * Three rows (product add, query record, training event) act only after
     * CardActiveController.checkIsActive calls onHasActive; every other row acts at once. Most
     * rows log an analytics event before opening their screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llProductAdd -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        // Switches the host's pager to page 1, which requires the host to be a
                        // HomeActivity.
                        AnalyticsUtil.onCalculate(mActivity, "mineProductCount")
                        (activity as HomeActivity).setViewPagerIndex(1)
                    }
                })
            }
            R.id.llMineQueryRecord -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        // Without a successful code-info response there is nothing to pass on, so
                        // the tap is ignored without any message.
                        if (mMineGetTcCodeInfoResponse == null) return
                        AnalyticsUtil.onCalculate(mActivity, "mineProductQuery")
                        val intent = Intent(activity as Activity, MineProductQueryRecordSearchActivity::class.java)
                        // The stored response goes to the next screen as a JSON string under
                        // INTENT_CODE_INFO.
                        intent.putExtra(MineProductQueryRecordSearchActivity.INTENT_CODE_INFO, GsonUtil.toJsonString(mMineGetTcCodeInfoResponse))
                        startActivity(intent)
                    }
                })
            }
            R.id.rlMineTrainingEvent -> {
                CardActiveController.checkIsActive(mActivity, object : ICheckIsActiveFinishListener {
                    override fun onHasActive() {
                        AnalyticsUtil.onCalculate(mActivity, "mineEvent")
                        val intent = Intent(activity as Activity, TrainingEventActivity::class.java)
                        // The INTENT_MINE flag set to true is how TrainingEventActivity is told it
                        // was opened from this page.
                        intent.putExtra(TrainingEventActivity.INTENT_MINE, true)
                        startActivity(intent)
                    }
                })
            }
            R.id.rlFeedBack -> {
                AnalyticsUtil.onCalculate(mActivity, "mineFeedBack")
                startActivity(Intent(activity as Activity, FeedBackActivity::class.java))
            }
            // Opens its screen without logging an analytics event, as the publicity row does too.
            R.id.rlQuestionnaire -> startActivity(Intent(activity as Activity, MineQuestionnaireActivity::class.java))
            R.id.rlMineNotice -> {
                AnalyticsUtil.onCalculate(mActivity, "mineNotice")
                startActivity(Intent(activity as Activity, MineNoticeActivity::class.java))
            }
            R.id.rlMineMessage -> {
                // Logs "mineCourse", the same event name that the training-course row logs.
                AnalyticsUtil.onCalculate(mActivity, "mineCourse")
                startActivity(Intent(activity as Activity, MineMessageActivity::class.java))
            }
            R.id.rlMineOrder -> {
                AnalyticsUtil.onCalculate(mActivity, "mineOrder")
                startActivity(Intent(activity as Activity, MineOrderActivity::class.java))
            }
            R.id.rlScanHistory -> {
                AnalyticsUtil.onCalculate(mActivity, "mineScanningHistory")
                startActivity(Intent(activity as Activity, MineScanningHistoryActivity::class.java))
            }
            R.id.rlMineIntegral -> {
                AnalyticsUtil.onCalculate(mActivity, "mineIntegral")
                startActivity(Intent(activity as Activity, MineIntegralActivity::class.java))
            }
            R.id.rlTrainingCourse -> {
                AnalyticsUtil.onCalculate(mActivity, "mineCourse")
                val intent = Intent(activity as Activity, TrainingCourseIndexActivity::class.java)
                // TYPE_MINE tells TrainingCourseIndexActivity it was opened from this page.
                intent.putExtra(TrainingCourseIndexActivity.INTENT_TYPE, TrainingCourseIndexActivity.TYPE_MINE)
                startActivity(intent)
            }
            R.id.rlMineAboutUs -> {
                AnalyticsUtil.onCalculate(mActivity, "mineAboutUs")
                startActivity(Intent(activity as Activity, MineAboutUsActivity::class.java))
            }
            R.id.rlAdministrator -> {
                AnalyticsUtil.onCalculate(mActivity, "mineAdmin")
                startActivity(Intent(activity as Activity, AdministratorActivity::class.java))
            }
            // Logging out is handed to HomeActivity.logOut with the host activity.
            R.id.tvLogout -> HomeActivity.logOut(activity as Activity)
            R.id.imageMore -> {
                // Toggles the extra-code list: when hidden it is shown with the up arrow,
                // otherwise it is hidden with the down arrow.
                if (rvCode.visibility == View.GONE) {
                    imageMore.setImageResource(R.mipmap.icon_mine_index_up)
                    rvCode.visibility = View.VISIBLE
                } else {
                    imageMore.setImageResource(R.mipmap.icon_mine_index_down)
                    rvCode.visibility = View.GONE
                }
            }
            R.id.rlPublicity -> {
                startActivity(Intent(activity as Activity, PublicityActivity::class.java))
            }
        }
    }

    /**
     * Code "0" means success; any other code, or a null model, shows the response message as a
     * toast instead.
     */
    override fun onGetProductInfo(model: MineGetProductInfoResponse?) {
        Log.e("insert", "==========1=======")
        if (model?.code == "0") {
            tvProductNum.text = model.data?.productNum
            tvSearchNum.text = model?.data?.searchNum
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still reaches it on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetTcCodeInfo(event: TcCodeInfoEvent) {
        // Removing the sticky event keeps a later registration from receiving the same response
        // again.
        EventBus.getDefault().removeStickyEvent(event)
        val response = event.response
        if (response.code == "0") {
            mMineGetTcCodeInfoResponse = response

            val data = response.data
            // Entry 0 fills the header fields; an empty list leaves the page as it is.
            val tcCodeInfo = data.firstOrNull() ?: return
            tvCompantName.text = tcCodeInfo.compantName
            tvTcCode.text = tcCodeInfo.tcCode
            tvRemainCount.text = tcCodeInfo.remainCount
            tvLoginName.text = "帐   户   名   称：${BusinessConst.getUserLoginData(activity)?.loginName}"
            tvEffectiveDate.text = "有   效   时   间：${tcCodeInfo.effectiveDate}"

            // The arrow for expanding the list appears only when there are extra codes: 3 entries
            // show it, 1 entry hides it.
            if (data.size > 1) {
                imageMore.visibility = View.VISIBLE
            } else {
                imageMore.visibility = View.GONE
            }

            // The whole list, entry 0 included, goes to setNewDataWithDeleteFirst.
            mAdapter.setNewDataWithDeleteFirst(response.data)
            //数据获取完毕
            isDataInitiated = true
        } else {
            showToast(response.msg)
        }
    }

    /**
     * Same flow as the event handler, but an empty list still passes this point and the header
     * shows null values; it also records in SharedPreferences whether there are several codes and
     * whether their dates match.
     */
    override fun onGetTcCodeInfo(model: MineGetTcCodeInfoResponse?) {
        if (model?.code == "0") {
            mMineGetTcCodeInfoResponse =  model

            val data = model.data
            val tcCodeInfo = data?.firstOrNull()
            tvCompantName.text = tcCodeInfo?.compantName
            tvTcCode.text = tcCodeInfo?.tcCode
            tvRemainCount.text = tcCodeInfo?.remainCount
            tvLoginName.text = "帐   户   名   称：${BusinessConst.getUserLoginData(activity)?.loginName}"
            tvEffectiveDate.text = "有   效   时   间：${tcCodeInfo?.effectiveDate}"
            // With dates [A, A, B] the first two passes write sp_code_date true and the third
            // writes false and breaks, so the flag ends true only when every date equals entry
            // 0's; a single entry leaves sp_code_date as it was and writes sp_code_type 0.
            if (data!!.size>1){
                for (i in data){
                    //多个标识码的有效期是否一致
                    if (i.effectiveDate != data[0].effectiveDate){
                        SharedPreferencesUtil.setPreBool(context,"sp_code_date",false)
                        break
                    }
                    SharedPreferencesUtil.setPreBool(context,"sp_code_date",true)
                }
                //0：单个标识码1：多个标识码
                SharedPreferencesUtil.setPrefInt(context,"sp_code_type",1)
            }else{
                SharedPreferencesUtil.setPrefInt(context,"sp_code_type",0)
            }
            // Shows the expand arrow only for lists longer than one, matching the check in the
            // event handler.
            if (data.size > 1) {
                imageMore.visibility = View.VISIBLE
            } else {
                imageMore.visibility = View.GONE
            }
            // As in the event handler, the full list including entry 0 is handed to the adapter.
            mAdapter.setNewDataWithDeleteFirst(model.data)

            //数据获取完毕
            isDataInitiated = true
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Counts passed in while the fragment is not visible to the user are dropped; otherwise any
     * nonzero count shows its dot and zero hides it.
     */
    fun setUnReadNum(messageNum: Int, noticeNum: Int) {
        if (isVisibleToUser) {
            dotMessageUnReadView.visibility = if (messageNum != 0) View.VISIBLE else View.GONE
            dotNoticeUnReadView.visibility = if (noticeNum != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Pairs with the register call in init so the bus no longer holds this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
