/*
 * Drives the screen where a user signs up for a center training event, changes an existing
 * sign-up, or views and cancels it. init parses the event and any saved sign-up from JSON extras
 * and reads the mode flags, which decide whether the form is locked, what the main button says and
 * whether the edit and submit controls show. The main button sends a cancel, modify or new sign-up
 * call to the presenter, and the result comes back through the matching on...Result callback. The
 * lodging and stay-date pickers fill mLodgeType, mStartDate and mEndDate, which the later request
 * and date checks read.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CenterEventData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.ModifySignUpRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.ModifySignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.SignUpRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.SignUpResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_center_event_sign.*

import java.text.SimpleDateFormat
import java.util.Date

class CenterEventSignActivity : MvpActivity<TrainingEventPresenter>(), ICenterEventSignView,
    View.OnClickListener {
    /**
     * Parsed from INTENT_EVENT_DETAIL in init; its id goes into both requests, and an
     * accommodationStatus of "0" hides the three lodging fields.
     */
    private lateinit var mCenterEventData: CenterEventData
    /**
     * Read from INTENT_FOR_EDIT after the check-mode setup; onClick only sends a modify request
     * when this is true and mForCheck is false.
     */
    private var mForEdit = false

    /**
     * Saved sign-up from INTENT_DETAIL_DATA; its id is the key for cancel and is sent as memberId
     * on modify.
     */
    private var mSignInfoData: GetSignUpInfoData? = null
    /**
     * When true the form is locked and the main button and the right-hand edit entry are hidden,
     * so the screen is view-only.
     */
    private var mOutOfDate = false
    /**
     * When true the form is locked and prefilled, and the main button cancels the sign-up.
     */
    private var mForCheck = false

    /**
     * Built on the first lodging tap and reused after that, so the option list is set only once.
     */
    private var mLodgeTypePickerView: OptionsPickerView<String>? = null
    /**
     * Lodging code sent in both requests: the picker index as a string, "0", "1" or "2", or
     * ifLodge from the saved sign-up.
     */
    private var mLodgeType = ""

    /**
     * Stay bounds chosen so far; showTimeSelect checks each new pick against the other bound, and
     * fillSignData seeds them from saved times.
     */
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null

    /**
     * Both formatters are used by formatting and then parsing back: sdf truncates to whole
     * seconds, and daySdf drops the time of day so comparisons are by calendar day.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val daySdf = SimpleDateFormat("yyyy-MM-dd")

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mSignInfoData = GsonUtil.fromJson(intent?.extras?.getString(INTENT_DETAIL_DATA),GetSignUpInfoData::class.java)
        mCenterEventData = GsonUtil.fromJson(intent?.extras?.getString(INTENT_EVENT_DETAIL),CenterEventData::class.java)
        mForCheck = intent?.extras?.getBoolean(INTENT_FOR_CHECK)?:false
        mOutOfDate = intent?.extras?.getBoolean(INTENT_OUT_DATE)?:false
        Log.d(TAG,"---mForCheck---"+mForCheck+"---mOutOfDate---"+mOutOfDate)
         // Hiding formItemLodge also skips the lodging check in both submit paths, because that
         // check only runs while the field is visible.
         if(mCenterEventData.accommodationStatus.equals("0")){
            formItemLodge.visibility = View.GONE
            formStartStay.visibility = View.GONE
            formLeaveStay.visibility = View.GONE
        }

        // Locked mode: fields and sex buttons stop taking input, saved data is shown, the button
        // becomes cancel and the title gets an edit icon wired to llRight.
        if(mForCheck || mOutOfDate){
            formItemName.setEditable(false)
            formItemPost.setEditable(false)
            formItemCompany.setEditable(false)
            formItemTel.setEditable(false)
            formItemEmail.setEditable(false)
            formItemLodge.setEditable(false)
            formStartStay.setEditable(false)
            formLeaveStay.setEditable(false)
            rbFemale.setClickable(false)
            rbMale.setClickable(false)
            rgSex.isFocusableInTouchMode = false
            fillSignData(mSignInfoData)
            btSumitSignInfo.setText("取消报名")
            pageTitle.setRightImg(R.mipmap.icon_edit)
        }

        mForEdit = intent?.extras?.getBoolean(INTENT_FOR_EDIT)?:false
        if(mForEdit){
            fillSignData(mSignInfoData)
            btSumitSignInfo.setText("重新报名")
        }

        // Hidden as well as locked, so nothing on this screen can send a request.
        if(mOutOfDate){
            btSumitSignInfo.visibility = View.GONE
            llRight.visibility = View.GONE
        }

        btSumitSignInfo.setOnClickListener(this)
        llRight.setOnClickListener(this)
        // Pickers are attached only when the form is editable, so locked modes cannot change
        // lodging or dates.
        if(!mOutOfDate && !mForCheck){
            formItemLodge.setOnClickListener(this)
            formStartStay.setOnClickListener(this)
            formLeaveStay.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // mForCheck is tested first, so a screen in check mode always cancels, whatever the
            // edit flag holds.
            R.id.btSumitSignInfo -> {
                if(mForCheck){
                    onCancelSign()
                } else if(mForEdit){
                    onModifySign()
                } else {
                    onSubmitSignInfo()
                }
            }
            R.id.llRight -> {
                // Reopens this screen with the same data and INTENT_FOR_EDIT set; INTENT_FOR_CHECK
                // is left out, so the new screen reads it as false and stays editable. llRight is
                // hidden when out of date, so mOutOfDate is false on every path that reaches this.
                var intent = Intent(this,CenterEventSignActivity::class.java)
                intent.putExtra(INTENT_EVENT_DETAIL, GsonUtil.toJsonString(mCenterEventData))
                intent.putExtra(INTENT_DETAIL_DATA, GsonUtil.toJsonString(mSignInfoData))
                intent.putExtra(INTENT_FOR_EDIT,true)
                intent.putExtra(INTENT_OUT_DATE,mOutOfDate)
                startActivity(intent)
            }
            R.id.formItemLodge -> {
                dismissKeybroad(v)
                showLodgeTypeSelect()
            }
            R.id.formStartStay -> {
                dismissKeybroad(v)
                showTimeSelect(formStartStay)
            }
            R.id.formLeaveStay -> {
                dismissKeybroad(v)
                showTimeSelect(formLeaveStay)
            }
        }
    }

    /**
     * Copies saved fields into the form. A sex of "0" checks rbFemale; any other value, including
     * null, leaves it unchecked, and rbMale is not set here.
     */
    private fun fillSignData(data: GetSignUpInfoData?) {
        formItemName.setContent(data?.name)
        rbFemale.isChecked = data?.sex == "0"
        formItemTel.setContent(data?.tel)
        formItemEmail.setContent(data?.email)
        formItemPost.setContent(data?.post)
        formItemCompany.setContent(data?.company)
        formItemLodge.setContent(getLodgeTypeString(data?.ifLodge?:""))
        formStartStay.setContent(data?.startTime)
        formLeaveStay.setContent(data?.endTime)
        // "不住" is the label getLodgeTypeString gives code "2", so saved "no lodging" hides the
        // date fields.
        if(formItemLodge.content.equals("不住")){
            formStartStay.visibility = View.GONE
            formLeaveStay.visibility = View.GONE
        }
        // A null ifLodge gives mLodgeType "0" but an empty lodging label, because "" has no match
        // in getLodgeTypeString.
        mLodgeType = data?.ifLodge?:"0"
        if(!data?.startTime.isNullOrEmpty()){
            this.mStartDate = DateFormatUtil.getDate(data?.startTime)
        }
        if(!data?.endTime.isNullOrEmpty()){
            this.mEndDate = DateFormatUtil.getDate(data?.endTime)
        }
    }

    /**
     * Maps a lodging code to its label; any code other than "0", "1" or "2" gives an empty string.
     */
    private fun getLodgeTypeString(type: String): String {
        return when(type){
            "0" -> "单间"
            "1" -> "合住"
            "2" -> "不住"
            else -> ""
        }
    }

    /**
     * The picked index becomes mLodgeType, so picking the third option stores "2" and hides both
     * date fields; other options show them again.
     */
    private fun showLodgeTypeSelect() {
        if (mLodgeTypePickerView == null) {
            val optionList = arrayListOf<String>("单间","合住","不住宿")
            mLodgeTypePickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                    //返回的分别是三个级别的选中位置
                    formItemLodge.setContent(optionList[options1])
                    mLodgeType = "$options1"
                    if(options1 == 2){
                        formStartStay.visibility = View.GONE
                        formLeaveStay.visibility = View.GONE
                    } else {
                        formStartStay.visibility = View.VISIBLE
                        formLeaveStay.visibility = View.VISIBLE
                    }
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择住宿安排")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
            // Sets the option list once, on the first build.
            mLodgeTypePickerView?.setPicker(optionList)
        }
        mLodgeTypePickerView?.show()
    }

    /**
     * A new dialog picker is built on each call; the type array shows year to minute and leaves
     * out seconds.
     */
    fun showTimeSelect(formItem: FormItem) {
        TimePickerBuilder(this,
            OnTimeSelectListener(){ date: Date, v: View? ->
                //选中事件回调
                if (formItem.getId() == R.id.formStartStay) {
                    // With no end chosen yet, any start is accepted.
                    if (mEndDate == null) {
                        this@CenterEventSignActivity.mStartDate = date
                        formItem.setContent(DateFormatUtil.getDateToStringLong(date))
                    } else {
                        // A start is accepted only on an earlier calendar day than the end. The
                        // order check goes through sdf at whole-second precision. Any other start
                        // on the end's day falls through to the same-day toast.
                        if (daySdf.parse(daySdf.format(date)).before(daySdf.parse(daySdf.format(mEndDate)))) {
                            this@CenterEventSignActivity.mStartDate = date
                            formItem.setContent(DateFormatUtil.getDateToStringLong(date))
                        } else if (sdf.parse(sdf.format(date)).after(sdf.parse(sdf.format(mEndDate)))) {
                            showToast("开始时间不能大于结束时间")
                        } else {
                            showToast("起止日期不可选同一天")
                        }

                    }
                } else if (formItem.getId() == R.id.formLeaveStay) {
                    // With no start chosen yet, any end date is accepted. The order is checked
                    // later, when the start is picked. Otherwise an end is accepted only on a
                    // later calendar day than the start.
                    if (mStartDate == null) {
                        this@CenterEventSignActivity.mEndDate = date
                        formItem.setContent(DateFormatUtil.getDateToStringLong(date))
                    } else if (daySdf.parse(daySdf.format(date)).after(daySdf.parse(daySdf.format(mStartDate)))) {
                        this@CenterEventSignActivity.mEndDate = date
                        formItem.setContent(DateFormatUtil.getDateToStringLong(date))
                    } else if (sdf.parse(sdf.format(date)) .before(sdf.parse(sdf.format(mStartDate  )))){
                        showToast("开始时间不能大于结束时间")
                    } else {
                        showToast("起止日期不可选同一天")
                    }
                }
            })
            .setSubmitText("确认")
            .setSubmitColor(Color.parseColor("#F26334"))
            .setSubCalSize(14)
            .setCancelText("取消")
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleText("选择日期")
            .setTitleColor(Color.parseColor("#333333"))
            .setTitleSize(16)
            .setTitleBgColor(Color.WHITE)
            .setDividerColor(Color.parseColor("#CCCCCC"))
            .setContentTextSize(16)
            .setType(booleanArrayOf(true,true,true,true,true,false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2.0f)
            .isCenterLabel(false)
            .isDialog(true)
            .build()
            .show()
    }

    /**
     * Code "0" means success: a toast, then the training list is refreshed. This screen stays
     * open. Any other code, or a null model, shows the model's msg.
     */
    override fun onModifySignUpResult(model: ModifySignUpResponse?) {
        if(model?.code == "0"){
            showToast("修改报名信息成功")
            TrainingEventActivity.refreshTrainingList(this@CenterEventSignActivity)
        } else {
            showToast(model?.msg)
        }
    }

    fun onCancelSign() {
        // The id comes from the saved sign-up; with no sign-up data it is null.
        mPresenter.reqCancelSignUp(this.mSignInfoData?.id)
    }

    /**
     * Checks run in order: name, phone, email, phone all digits, then lodging if that field is
     * visible. The first failure shows a toast and returns, so nothing is sent.
     */
    fun onModifySign(){
        val code = BusinessConst.getUserLoginData(this).code

        val companyId = formItemCompany.content
        val id = this.mCenterEventData.id
        // Empty string when there is no saved sign-up id.
        val memberId = this.mSignInfoData?.id?:""
        val name = formItemName.content
        val position = formItemPost.content
        val telphone = formItemTel.content
        val sex = if(rbFemale.isChecked) "0" else "1"
        val email = formItemEmail.content

        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名")
            return
        }

        if(TextUtils.isEmpty(telphone)){
            showToast("请输入手机号")
            return
        }

        if(TextUtils.isEmpty(email)){
            showToast("请输入邮箱")
            return
        }

        if(!ValidatorUtil.isAllNumber(telphone)){
            showToast("请输入正确格式的手机号")
            return
        }

        if(formItemLodge.visibility == View.VISIBLE && formItemLodge.content.isNullOrEmpty()){
            showToast("请选择住宿安排")
            return
        }
        // Dates are read from the field text even when the fields are hidden, so a hidden field
        // still sends whatever text it holds.
        val leaveTime = formLeaveStay.content
        var formStartTime = formStartStay.content
        // Arguments are positional, so their order must match the ModifySignUpRequest constructor.
        val param = ModifySignUpRequest(code,companyId,id,email,leaveTime,memberId,mLodgeType,name,formStartTime,sex,position,telphone)
        mPresenter.reqModifySignUp(param)
    }

    /**
     * Same handling as the other results: code "0" toasts and refreshes the list, otherwise msg is
     * shown.
     */
    override fun onCancleSignUpResult(model: CancelSignUpResponse?) {
        if(model?.code == "0"){
            showToast("取消报名成功")
            TrainingEventActivity.refreshTrainingList(this@CenterEventSignActivity)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Runs the same checks as onModifySign, in the same order, before building a new sign-up.
     */
    fun onSubmitSignInfo() {
        val code = BusinessConst.getUserLoginData(this).code

        val companyId = formItemCompany.content
        val id = this.mCenterEventData.id
        val name = formItemName.content
        val position = formItemPost.content
        val telphone = formItemTel.content
        val sex = if(rbFemale.isChecked) "0" else "1"
        val email = formItemEmail.content

        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名")
            return
        }

        if(TextUtils.isEmpty(telphone)){
            showToast("请输入手机号")
            return
        }

        if(TextUtils.isEmpty(email)){
            showToast("请输入邮箱")
            return
        }

        if(!ValidatorUtil.isAllNumber(telphone)){
            showToast("请输入正确格式的手机号")
            return
        }

        if(formItemLodge.visibility == View.VISIBLE && formItemLodge.content.isNullOrEmpty()){
            showToast("请选择住宿安排")
            return
        }

        val leaveTime = formLeaveStay.content
        val formStartTime = formStartStay.content
        // Same positional order as the modify request, with null where the member id goes, since
        // there is no saved sign-up yet.
        val param = SignUpRequest(code,companyId,id,email,leaveTime,null,mLodgeType,name,formStartTime,sex,position,telphone)
        mPresenter.reqSignUp(param)
    }

    override fun onSignUpResult(model: SignUpResponse?) {
        if(model?.code == "0"){
            showToast("报名成功")
            TrainingEventActivity.refreshTrainingList(this@CenterEventSignActivity)
        } else {
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_center_event_sign
    }

    /**
     * Extra keys shared by callers that open this screen and by the llRight relaunch; TAG only
     * labels the init log line.
     */
    companion object{
        val TAG = "Sign"
        val INTENT_DETAIL_DATA = "IntentDetailData"
        val INTENT_FOR_CHECK = "IntentForCheck"
        val INTENT_FOR_EDIT = "IntentForEdit"
        val INTENT_OUT_DATE = "IntentOutDate"
        val INTENT_EVENT_DETAIL ="IntentEventDETAIL"
    }
}
