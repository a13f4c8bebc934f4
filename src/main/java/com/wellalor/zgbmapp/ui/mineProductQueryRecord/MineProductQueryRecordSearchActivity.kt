/*
 * Runs a search screen for product query records, with a code picker, start and end date pickers
 * and a paged result list. The list of codes arrives as a JSON string extra, and its first code is
 * the default. Pressing query clears the list, resets the presenter's paging fields and saves the
 * current code and dates. Each page, the first and every later one from the load-more footer, is
 * requested with those saved values. Each response is added to the list and advances the page, and
 * a short page stops further loading.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryResponse
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.RecordEntity
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_product_query_record_search.*

import java.util.ArrayList
import java.util.Date

/**
 * 产品查询查询记录
 */
class MineProductQueryRecordSearchActivity : MvpActivity<MineProductQueryRecordPresenter>(),
        IMineProductQueryRecrodSearchView, View.OnClickListener {
    override fun createPresenter(): MineProductQueryRecordPresenter {
        return MineProductQueryRecordPresenter(this)
    }

    /**
     * Parsed once in init and shared by the default code selection and the code picker.
     */
    private lateinit var mineTcCodeInfoResponseData: MineGetTcCodeInfoResponse
    private lateinit var mAdapter: MineProductQueryRecordAdapter
    /**
     * Starts true and is set false once a page returns fewer rows than the presenter's page size;
     * the load-more listener reads it before asking for another page.
     */
    private var mCanLoadMore: Boolean = true
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Criteria of the last query, used for every later page.
    private var mQueryCode = ""
    private var mQueryStartTime = ""
    private var mQueryEndTime = ""

    companion object {
        /**
         * Key of the string extra that must hold the code list as JSON.
         */
        val INTENT_CODE_INFO: String = "IntentCodeInfo"
    }

    override fun init(savedInstanceState: Bundle?) {
        mineTcCodeInfoResponseData = GsonUtil.fromJson(intent?.extras?.getString(INTENT_CODE_INFO), MineGetTcCodeInfoResponse::class.java)
        // The extra must contain at least one code, because the first entry's code is taken
        // directly to fill the field and set the initial query code.
        codeSelect.content = mineTcCodeInfoResponseData.data!![0].tcCode
        mQueryCode = codeSelect.content

        codeSelect.setOnClickListener(this)
        startTimeSelect.setOnClickListener(this)
        endTimeSelect.setOnClickListener(this)
        tvQuery.setOnClickListener(this)

        mAdapter = MineProductQueryRecordAdapter(this, ArrayList())
        rvProductQueryRecord.adapter = mAdapter
        // The load-more listener requests the next page with the saved criteria, not the fields'
        // current text, so editing a field without pressing query cannot mix criteria into an
        // ongoing list. When the flag is false, it turns loading off on the wrapper and refreshes
        // the adapter instead.
        mLoadMoreWrapper = LoadMoreWrapper
                .with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener { enabled ->
                    if (mCanLoadMore) {
                        mPresenter.reqQueryRecordList(mQueryCode, mQueryStartTime, mQueryEndTime)
                    } else {
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }

        mLoadMoreWrapper.into(rvProductQueryRecord)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.codeSelect -> {
                showCodeSelect()
            }
            R.id.startTimeSelect -> {
                dismissKeybroad(startTimeSelect)
                // One picker instance serves both date fields, so this flag tells its shared
                // callback which field to fill.
                mIsForStartTime = true
                showTimeSelect()
            }
            R.id.endTimeSelect -> {
                dismissKeybroad(endTimeSelect)
                mIsForStartTime = false
                showTimeSelect()
            }
            R.id.tvQuery -> {
                onQuery()
            }
        }
    }

    private fun onQuery() {
        // The list is emptied and loading re-enabled before any request, so results of the new
        // criteria never follow rows from the old ones.
        mAdapter.reset()
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
        // A page still in flight is cancelled and paging restarts at page 0 with the flag
        // re-enabled, so new criteria never continue from the old query's page.
        mPresenter.onUnSubscribe()
        mPresenter.mIsRequestList = false
        mPresenter.mPage = 0
        // These saved values are reused for every later page until query is pressed again.
        mQueryCode = codeSelect.content
        mQueryStartTime = startTimeSelect.content
        mQueryEndTime = endTimeSelect.content
        mPresenter.reqQueryRecordList(mQueryCode, mQueryStartTime, mQueryEndTime)
    }

    override fun onGetQueryRecord(model: MineProductQueryResponse?) {
        // Only the code "0" counts as success. A null model gives a null code, which is not equal
        // to "0", so it takes the failure branch.
        if (model?.code.equals("0")) {
            val data: ArrayList<RecordEntity> = model?.data ?: ArrayList()
            mAdapter.addDatas(data)
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // The page counter is not advanced here, so a later load-more requests the same page
            // again.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    /**
     * The last accepted dates, kept across picker uses so each new choice can be checked against
     * the other field.
     */
    private var mEndTime: Date? = null
    private var mStartTime: Date? = null
    private var mIsForStartTime: Boolean = false

    private var mTimeSelectDialog: TimePickerView? = null
    private fun showTimeSelect() {
        // The picker is built on first use and reused afterwards. It shows only year, month and
        // day columns, and the chosen date is written through DateFormatUtil.getDateToStringDay.
        if (mTimeSelectDialog == null) {
            mTimeSelectDialog = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                if (mIsForStartTime) {
                    if (null != mEndTime) {
                        // Date.compareTo returns -1 only for an earlier date, so a start equal to
                        // the end is rejected. Picking the 5th as start with the 5th as end shows
                        // the toast and clears the field.
                        if (date?.compareTo(mEndTime) == -1) {
                            mStartTime = date
                            startTimeSelect.content = DateFormatUtil.getDateToStringDay(date)
                        } else {
                            showToast("开始日期需要小于结束日期")
                            startTimeSelect.content = ""
                        }
                    } else {
                        mStartTime = date
                        startTimeSelect.content = DateFormatUtil.getDateToStringDay(date)
                    }
                } else {
                    if (null != mStartTime) {
                        // This mirrors the start check: the end must be strictly later than a
                        // known start, and an equal day is rejected.
                        if (date?.compareTo(mStartTime) == 1) {
                            mEndTime = date
                            endTimeSelect.content = DateFormatUtil.getDateToStringDay(date)
                        } else {
                            showToast("结束日期需要大于开始日期")
                            endTimeSelect.content = ""
                        }
                    } else {
                        mEndTime = date
                        endTimeSelect.content = DateFormatUtil.getDateToStringDay(date)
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
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2f)
                    .isCenterLabel(false)
                    .build()
            mTimeSelectDialog?.show()
        } else {
            mTimeSelectDialog?.show()
        }
    }

    private var mCodePickerView: OptionsPickerView<MineGetTcCodeInfoResponse.TcCodeInfo>? = null
    private fun showCodeSelect() {
        // The code picker is also built once, from the same list parsed in init, or an empty list
        // if that data is null.
        if (null == mCodePickerView) {
            val codeOptionList: List<MineGetTcCodeInfoResponse.TcCodeInfo> = mineTcCodeInfoResponseData.data
                    ?: ArrayList()
            mCodePickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                codeSelect.content = codeOptionList[options1].tcCode
            }).setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择厂商识别代码")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false)
                    .build()
            // The selection callback indexes this same list by the first option index. Choosing a
            // code only updates the field, and it takes effect when query is pressed.
            mCodePickerView?.setPicker(codeOptionList)
            mCodePickerView?.show()
        } else {
            mCodePickerView?.show()
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_product_query_record_search
    }
}
