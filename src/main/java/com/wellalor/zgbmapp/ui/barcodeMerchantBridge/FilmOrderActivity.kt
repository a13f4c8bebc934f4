/*
 * Shows a paged, filterable list of film orders and runs the actions offered on each row: opening
 * details, deleting, paying, and downloading a film file or an invoice. The load-more wrapper
 * drives getList, which passes the current page and filter fields to the presenter; the presenter
 * answers through the onGet… callbacks, which update the adapter, the paging state or the progress
 * dialog. The filter popup writes the filter fields and restarts paging through resetData before
 * it requests the first page. Row actions follow the same pattern: a presenter request with a
 * progress dialog, then a callback that dismisses the dialog and either acts on the result or
 * shows the server message.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetDeleteOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.PhotoUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import kotlinx.android.synthetic.main.activity_film_order.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FilmOrderActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), IFilmOrderView, FilmOrderAdapter.OnItemListener, View.OnClickListener {
    companion object {
        val TAG = "Firm"
        val PAY_TYPE_WX = 1
        val PAY_TYPE_ALI = 2
        val BUSINESS_TYPE_BRIDGE = 2
    }

    private lateinit var mAdapter: FilmOrderAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    /**
     * Set while a list request is in flight and cleared only in onGetOrderList, so a second load
     * trigger cannot send an overlapping page request.
     */
    private var mIsRequestList: Boolean = false
    /**
     * Becomes false once the pages fetched so far cover the server's total, and stays false until
     * resetData sets it back to true.
     */
    private var mCanLoadMore = true
    /**
     * One-based page number for the next request; it advances only after a successful response.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Filter values sent to the presenter exactly as stored; they stay empty strings until the
     * popup's confirm button fills them.
     */
    private var orderStatus = ""
    private var startDate = ""
    private var endDate = ""
    private var code = ""
    private var jparas = ""
    private var sn = ""
    /**
     * Dates last accepted by the picker, kept so that each new pick can be checked against the
     * other end of the range.
     */
    var mStartDate: Date? = null
    var mEndDate: Date? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Used only to cut a Date down to its calendar day, by formatting it and parsing it back,
     * before dates are compared.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_film_order
    }

    override fun init(savedInstanceState: Bundle?) {
        tvFilter.setOnClickListener(this)
        mAdapter = FilmOrderAdapter(this, this)
        rvFilmOrder.layoutManager = LinearLayoutManager(this)
        rvFilmOrder.adapter = mAdapter
        // Load-more starts disabled, so no page is requested here; the first request happens when
        // the filter popup is confirmed, since resetData enables load-more and calls getList.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(false)
                .setShowNoMoreEnabled(true)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                    // Runs when the wrapper wants the next page. It fetches only while
                    // mCanLoadMore is true; otherwise it switches load-more off so the wrapper can
                    // show its no-more footer.
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        enabled?.setLoadMoreEnabled(mCanLoadMore)
                        if (mCanLoadMore) {
                            getList()
                        } else {
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(rvFilmOrder)

    }

    /**
     * Returns at once if a request is already running, so the direct call from the confirm button
     * and a load-more trigger fired by re-enabling cannot both send the same page.
     */
    fun getList() {
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        mPresenter.onGetOrderList(pageIndex, pageSize, code, sn, orderStatus, jparas, startDate, endDate)
    }

    /**
     * The guard flag is cleared before the code check, so a failed page can be retried. A null
     * model or null code counts as a failure, because equals on a null String? returns false.
     */
    override fun onGetOrderList(model: GetOrderListResponse?) {
        mIsRequestList = false
        if (model?.code.equals("0")) {
            mAdapter.addData(model?.data?.dataList)
            // Example with pageSize 20 and totalNum 55: after page 2, 40 < 55 keeps loading; after
            // page 3, 60 >= 55 stops. A missing totalNum counts as 0, which stops after the first
            // page.
            if ((pageIndex * pageSize) >= model?.data?.totalNum ?: 0) {
                mCanLoadMore = false
            }
            pageIndex++
        } else {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    /**
     * Passes the whole order to the detail screen under "item_key"; a position with no item does
     * nothing.
     */
    override fun onItemClick(position: Int) {
        mAdapter.getItem(position)?.let {
            startActivity(Intent(mActivity, FilmOrderDetailActivity::class.java).apply {
                putExtra("item_key", it)
            })
        }
    }

    /**
     * Deletion is confirmed in onGetDeleteOrder, which removes the row from the adapter only when
     * the server reports success.
     */
    override fun onDelete(position: Int) {
        mAdapter.getItem(position)?.let {
            mPresenter.onGetDeleteOrder(it)
            showProgressDialog("正在删除...")
        }
    }

    /**
     * Fetches the order detail first, because the payable amount comes from the detail response
     * and not from the list row.
     */
    override fun onPay(position: Int) {
        mAdapter.getItem(position)?.let {
            mPresenter.onGetOrderDetailForPay(it)
            showProgressDialog("请稍后...")
        }
    }

    /**
     * Opens the pay screen only when payMoney is present and greater than zero. The sn, the amount
     * string, a source value of 1 and the order id are passed as extras.
     */
    override fun onGetOrderDetailForPay(model: GetOrderDetailResponse?, item: GetOrderListResponse.Order) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            val payMoney = model?.data?.payMoney
            if (payMoney.isNullOrBlank()) {
                dismissProgressDialog()
                showToast("未获取到金额，请稍后重试")
                return
            }
            if (payMoney.toDouble() <= 0) {
                showToast("该订单金额为0")
                return
            }
            startActivity(Intent(mActivity, FilmOrderPayActivity::class.java).apply {
                putExtra(FilmOrderPayActivity.INTENT_SN, item.sn)
                putExtra(FilmOrderPayActivity.INTENT_PRICE, payMoney)
                putExtra(FilmOrderPayActivity.INTENT_SOURCE, 1)
                putExtra(FilmOrderPayActivity.INTENT_ORDER_ID, item.id)
            })
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Asks the server for the invoice location by order sn; onGetHttpInvoicesOfCodeBridge then
     * downloads the file or opens a copy already saved.
     */
    override fun onDownInvoice(position: Int) {
        mAdapter.getItem(position)?.let {
            mPresenter.onGetHttpInvoicesOfCodeBridge(it.sn)
            showProgressDialog("正在获取数据...")
        }
    }

    /**
     * Asks for the film file by order id; onGetCodeBridgeFilm then downloads it or opens a copy
     * already saved.
     */
    override fun onDownFilm(position: Int) {
        mAdapter.getItem(position)?.let {
            mPresenter.onGetCodeBridgeFilm(it.id)
            showProgressDialog("正在获取数据...")
        }
    }

    /**
     * Removes the given order object from the adapter instead of using a position, so it does not
     * matter if rows moved while the request was pending.
     */
    override fun onGetDeleteOrder(order: GetOrderListResponse.Order, model: GetDeleteOrderResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            mAdapter.removeItem(order)
            showToast("删除成功")
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The "Film" prefix keeps film files apart from invoice files that have the same URL file name
     * in the shared app folder.
     */
    override fun onGetCodeBridgeFilm(model: GetCodeBridgeFilmResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            model?.data?.data?.let {
                downloadFile(it, "Film" + PhotoUtil.getUrlFileName(it))
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Uses contentTxt as both the download URL and the source of the saved file name, with the
     * "Invoice" prefix.
     */
    override fun onGetHttpInvoicesOfCodeBridge(model: GetHttpInvoicesOfCodeBridgeResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            model?.data?.let {
                downloadFile(it.contentTxt, "Invoice" + PhotoUtil.getUrlFileName(it.contentTxt))
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 根据后台下载
     */
    private fun downloadFile(url: String, fileName: String) {
        // The saved path depends only on the prefix and the URL's file name, so a file that
        // already exists at that path is treated as already downloaded and opened without fetching
        // it again.
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileName
        if (File(saveFileAbsolutePath).exists()) {
            showFileDialog(saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            // Download progress is ignored; the dialog stays up until onError or onCompleted
            // dismisses it, and only onCompleted opens the file.
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

                override fun onProgress(progress: Int) {
                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    showFileDialog(saveFileAbsolutePath)
                }
            })
        }
    }

    /**
     * Passes the saved path to AssetOpenUtil.openZip with the application context; it is called
     * both after a download and when the file already existed.
     */
    private fun showFileDialog(savePath: String) {
        AssetOpenUtil.openZip(applicationContext, savePath)
    }

    /**
     * Clears every filter field and the adapter and restarts at page 1 with load-more on. The
     * confirm button calls it before reading the popup, so filters from an earlier confirm never
     * carry over.
     */
    fun resetData() {
        pageIndex = 1
        orderStatus = ""
        startDate = ""
        endDate = ""
        code = ""
        jparas = ""
        sn = ""
        mAdapter.reset()
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opening the filter is ignored while a list request is running, so filters cannot
            // change between a request and its response.
            R.id.tvFilter -> if (mIsRequestList) {
            } else {
                // The popup is built once and then reused, so its selections and text fields keep
                // their values between openings until reset or changed.
                if (mPopupWindow == null) {
                    val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_film_order, null)
                    val viewPlaceholder = view.findViewById<View>(R.id.viewPlaceholder)
                    val rlPay = view.findViewById<RelativeLayout>(R.id.rlPay)
                    val tvPay = view.findViewById<TextView>(R.id.tvPay)
                    val checkBoxPay = view.findViewById<CheckBox>(R.id.checkBoxPay)
                    val rlMaking = view.findViewById<RelativeLayout>(R.id.rlMaking)
                    val tvMaking = view.findViewById<TextView>(R.id.tvMaking)
                    val checkBoxMaking = view.findViewById<CheckBox>(R.id.checkBoxMaking)
                    val rlMade = view.findViewById<RelativeLayout>(R.id.rlMade)
                    val tvMade = view.findViewById<TextView>(R.id.tvMade)
                    val checkBoxMade = view.findViewById<CheckBox>(R.id.checkBoxMade)
                    val etSn = view.findViewById<EditText>(R.id.etSn)
                    val etCode = view.findViewById<EditText>(R.id.etCode)
                    val tvReset = view.findViewById<TextView>(R.id.tvReset)
                    val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
                    val startDateTv = view.findViewById<TextView>(R.id.startDateTv)
                    val endDateTv = view.findViewById<TextView>(R.id.endDateTv)

                    startDateTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showTimeSelect(startDateTv)
                        }
                    })

                    endDateTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showTimeSelect(endDateTv)
                        }
                    })
                    // The three status rows act as a toggleable single choice: selecting one
                    // highlights it and clears the other two, and tapping the selected row again
                    // clears it.
                    rlPay.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            rlPay.isSelected = !rlPay.isSelected
                            if (rlPay.isSelected) {
                                tvPay.setTextColor(Color.parseColor("#F26334"))
                                tvPay.setBackgroundColor(Color.parseColor("#FFDDD1"))
                                checkBoxPay.visibility = View.VISIBLE

                                tvMaking.setTextColor(Color.parseColor("#ff333333"))
                                tvMaking.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMaking.visibility = View.INVISIBLE

                                tvMade.setTextColor(Color.parseColor("#ff333333"))
                                tvMade.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMade.visibility = View.INVISIBLE

                                rlMaking.isSelected = false
                                rlMade.isSelected = false
                            } else {
                                tvPay.setTextColor(Color.parseColor("#ff333333"))
                                tvPay.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxPay.visibility = View.INVISIBLE
                            }
                        }
                    })
                    rlMaking.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            rlMaking.isSelected = !rlMaking.isSelected
                            if (rlMaking.isSelected) {
                                tvMaking.setTextColor(Color.parseColor("#F26334"))
                                tvMaking.setBackgroundColor(Color.parseColor("#FFDDD1"))
                                checkBoxMaking.visibility = View.VISIBLE

                                tvPay.setTextColor(Color.parseColor("#ff333333"))
                                tvPay.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxPay.visibility = View.INVISIBLE

                                tvMade.setTextColor(Color.parseColor("#ff333333"))
                                tvMade.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMade.visibility = View.INVISIBLE

                                rlPay.isSelected = false
                                rlMade.isSelected = false
                            } else {
                                tvMaking.setTextColor(Color.parseColor("#ff333333"))
                                tvMaking.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMaking.visibility = View.INVISIBLE
                            }
                        }
                    })
                    rlMade.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            rlMade.isSelected = !rlMade.isSelected
                            if (rlMade.isSelected) {
                                tvMade.setTextColor(Color.parseColor("#F26334"))
                                tvMade.setBackgroundColor(Color.parseColor("#FFDDD1"))
                                checkBoxMade.visibility = View.VISIBLE

                                tvPay.setTextColor(Color.parseColor("#ff333333"))
                                tvPay.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxPay.visibility = View.INVISIBLE

                                tvMaking.setTextColor(Color.parseColor("#ff333333"))
                                tvMaking.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMaking.visibility = View.INVISIBLE

                                rlPay.isSelected = false
                                rlMaking.isSelected = false
                            } else {
                                tvMade.setTextColor(Color.parseColor("#ff333333"))
                                tvMade.setBackgroundColor(Color.parseColor("#F5F5F5"))
                                checkBoxMade.visibility = View.INVISIBLE
                            }
                        }
                    })
                    // The placeholder area fills the rest of the popup, so tapping it closes the
                    // popup without applying the filters.
                    viewPlaceholder.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mPopupWindow!!.dismiss()
                        }

                    })
                    // Clears only the popup's controls and the stored picker dates; the list's
                    // filter fields keep their values until confirm is pressed.
                    tvReset.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            rlPay.isSelected = false
                            rlMade.isSelected = false
                            rlMaking.isSelected = false

                            tvMade.setTextColor(Color.parseColor("#ff333333"))
                            tvMade.setBackgroundColor(Color.parseColor("#F5F5F5"))
                            checkBoxMade.visibility = View.INVISIBLE

                            tvPay.setTextColor(Color.parseColor("#ff333333"))
                            tvPay.setBackgroundColor(Color.parseColor("#F5F5F5"))
                            checkBoxPay.visibility = View.INVISIBLE

                            tvMaking.setTextColor(Color.parseColor("#ff333333"))
                            tvMaking.setBackgroundColor(Color.parseColor("#F5F5F5"))
                            checkBoxMaking.visibility = View.INVISIBLE

                            etSn.setText(null)
                            etCode.setText(null)
                            startDateTv.setText(null)
                            endDateTv.setText(null)
                            mStartDate = null
                            mEndDate = null
                        }

                    })
                    // The status rows are mutually exclusive, so at most one of these assignments
                    // applies: rlPay gives "20", rlMade "23" and rlMaking "22". With none
                    // selected, orderStatus stays empty from resetData.
                    tvConfirm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            resetData()
                            if (rlPay.isSelected) {
                                orderStatus = "20"
                            }
                            if (rlMade.isSelected) {
                                orderStatus = "23"
                            }
                            if (rlMaking.isSelected) {
                                orderStatus = "22"
                            }
                            code = etCode.text.toString()
                            sn = etSn.text.toString()
                            // The dates are sent as the text shown in the popup, that is, in
                            // whatever form DateFormatUtil.getDateToString produced.
                            startDate = startDateTv.text.toString()
                            endDate = endDateTv.text.toString()
                            getList()
                            mPopupWindow!!.dismiss()
                        }

                    })
                    // The popup is focusable, so the EditText fields can take input, and touches
                    // outside it dismiss it.
                    mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            , true)
                    mPopupWindow!!.isOutsideTouchable = true
                    // On a freshly built popup isShowing is false, so this branch shows it under
                    // the title bar.
                    if (mPopupWindow!!.isShowing) {
                        mPopupWindow!!.dismiss()
                    } else {
                        mPopupWindow!!.showAsDropDown(rlTitle)
                    }
                } else {
                    mPopupWindow!!.showAsDropDown(rlTitle)
                }
            }
        }
    }

    /**
     * Opens a dialog date picker with only year, month and day columns and validates the chosen
     * date against the other end of the range before it is stored and shown.
     */
    fun showTimeSelect(textView: TextView) {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A start date is accepted if no end date is set yet, or if its day is strictly
                // before the end date's day; a later day or the same day is rejected with a toast.
                if (textView.id == R.id.startDateTv) {
                    if (mEndDate == null) {
                        mStartDate = date
                        textView.text = DateFormatUtil.getDateToString(date)
                    } else {
                        // Both sides are cut to the calendar day through sdf, so two picks on the
                        // same day but at different times count as equal.
                        if (sdf.parse(sdf.format(date)).before(sdf.parse(sdf.format(mEndDate)))) {
                            mStartDate = date
                            textView.text = DateFormatUtil.getDateToString(date)
                        } else if (sdf.parse(sdf.format(date)).after(sdf.parse(sdf.format(mEndDate)))) {
                            showToast("开始时间不能大于结束时间")
                        } else {
                            showToast("起止日期不可选同一天")
                        }
                    }
                } else if (textView.id == R.id.endDateTv) {
                    if (mStartDate == null) {
                        mEndDate = date
                        textView.text = DateFormatUtil.getDateToString(date)
                    } else {
                        if (sdf.parse(sdf.format(date)).after(mStartDate)) {
                            mEndDate = date
                            textView.text = DateFormatUtil.getDateToString(date)
                        } else if (sdf.parse(sdf.format(date)).before(sdf.parse(sdf.format(mStartDate)))) {
                            showToast("开始时间不能大于结束时间")
                        } else {
                            showToast("起止日期不可选同一天")
                        }
                    }
                }

            }

        }).setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择日期")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.parseColor("#FFFFFFFF"))
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setContentTextSize(16)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f) // 调整间距
                .isCenterLabel(false) // 是否显示标签
                .isDialog(true)
                .build().show()
    }

}
