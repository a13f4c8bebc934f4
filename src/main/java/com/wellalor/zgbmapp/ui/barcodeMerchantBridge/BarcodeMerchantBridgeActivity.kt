/*
 * Screen for choosing a manufacturer code and then browsing, sorting and selecting barcodes built
 * on it. init wires up the clicks, the three-column grid and the watcher on the suffix field, then
 * asks the presenter for the user's manufacturer codes. That callback fills the picker, sets
 * tcCode and the allowed suffix length, and loads the first page of barcodes. A full suffix
 * triggers a single-code lookup instead, and the adapter reports the selection count back to the
 * badge. All requests share the mutable state tcCode, length, pageindex, expandcode and sorttype.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_barcode_merchant_bridge.*

class BarcodeMerchantBridgeActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), IBarcodeMerchantBridgeView, View.OnClickListener,BarcodeMerchantBridgeAdapter.OnSelectDataChangedListener {


    // Created in init and filled by the list and single-code callbacks; it also holds the current
    // selection.
    private lateinit var mAdapter: BarcodeMerchantBridgeAdapter
    // Stays null until a code list with at least one entry arrives, and onClick uses that null to
    // request the list again.
    private var mOptionsPickerView: OptionsPickerView<String>? = null
    // Sent as-is with each list request and raised by one after each successful response, so "换一批"
    // asks for the next page; resetPageData sets it back to 0.
    private var pageindex = 0
    //当前厂商码
    private var tcCode = ""
    // Set when the suffix field reaches length characters and passed to the single-code lookup;
    // resetPageData clears it.
    private var expandcode = ""
    // Recomputed by setFilters as 12 minus the manufacturer code length; the value 5 applies only
    // until a code is chosen.
    private var length = 5
    private var pagesize = 20//分页大小

    //1：随机；2：顺序；3：逆序
    private var sorttype = 3

    // Tapping tvSequence cycles through these values, and the current one is sent with every
    // request.
    companion object {
        const val SORT_RANDOM = 1//随机
        const val SORT_ASCEND = 2//顺序
        const val SORT_DESCEND = 3//逆序
    }

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        rlSelectedBarcode.setOnClickListener(this)
        tvRightText.setOnClickListener(this)//胶片订单查询
        tcCodeInputView.setOnClickListener(this)//厂商识别码
        tvRefresh.setOnClickListener(this)//换一批
        tvSequence.setOnClickListener(this)//排序
        mAdapter = BarcodeMerchantBridgeAdapter(this, this)
        // The span count of 3 must match the % 3 column test in the decoration below.
        rvData.layoutManager = GridLayoutManager(this, 3)
        //定义的item间隙
        val gap = DisplayUtil.dp2px(mActivity, 14f)
        val gap1 = DisplayUtil.dp2px(mActivity, 10f)
        //添加item间隙
        rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Left and right columns get 14dp on their outer edge and 10dp on their inner edge,
            // while the middle column gets none.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                when (parent.getChildAdapterPosition(view) % 3) {
                    0 -> outRect.set(gap, 0, gap1, 0)
                    1 -> outRect.set(0, 0, 0, 0)
                    2 -> outRect.set(gap1, 0, gap, 0)
                }
            }
        })
        rvData.adapter = mAdapter
        etGting1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The second field shows the last character of a looked-up code, so any edit to the
            // suffix clears it first.
            override fun afterTextChanged(s: Editable?) {
                etGting2.text = ""
                // A complete suffix, such as 5 digits after a 7-character code, fetches that one
                // code, but only once a manufacturer code exists.
                if (s?.length == length) {
                    expandcode = s.toString()
                    if (tcCode.isNotEmpty()) {
                        getCodeOne()
                    }
                } else if (s.isNullOrBlank() && etGting1.isFocused && tcCode.isNotEmpty()) {
                    getCodeList(false)
                }
            }
        })
        // First request; its callback builds the picker and starts the barcode list.
        mPresenter.onGetTcCodeListInfos(BusinessConst.getUserLoginData(mActivity).cardNo)
    }

    //请求厂商代码接口回调
    override fun onGetTcCodeListInfos(model: GetTcCodeListInfosResponse?) {
        // A code of "0" means success; any other value, or a null model, shows the message.
        if (model?.code == "0") {
            initFactoryOptions(model?.data)
            getCodeList(false)//请求条码列表
        } else {
            showToast(model?.msg)
        }
    }

    //请求条码接口回调
    override fun onGetQueryCodeList(model: GetQueryCodeListResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            // The new page replaces the adapter data rather than being appended.
            pageindex++
            mAdapter.setNewData(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    //根据厂商代码和分拣代码获取条码
    override fun onGetQueryCodeForOne(model: GetQueryCodeListResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            if (!model?.data.isNullOrEmpty()) {
                // Shows the last character of the first returned code in the second field.
                etGting2.text = model?.data!![0]?.code?.last()!!.toString()
            }
            mAdapter.setNewData(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    //选择条码
    override fun onSelectDataSetChanged(size: Int) {
        badgeTv.text = size.toString()
    }

    // The adapter calls this for a code it flags; the code is added to the selection only if the
    // user confirms.
    override fun onSelectAdd(code: String) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该条码已在平台备案或编码列表中已存在该商品，是否继续添加?")
                .setPositiveButton("是") { _, _ ->
                    mAdapter.setSelectData(code)
                }
                .setNegativeButton("否", null)
                .show()
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_merchant_bridge
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlSelectedBarcode -> {
                // The selection is passed as the "selectData" extra; an empty selection only shows
                // a toast.
                val selectData = mAdapter.selectData
                if (selectData.isNotEmpty()) {
                    val intent = Intent(mActivity, SelectedBarcodeActivity::class.java)
                    intent.putExtra("selectData", selectData)
                    startActivity(intent)
                } else {
                    showToast("请选择条码")
                }
            }
            R.id.tvRightText -> {//胶片订单查询
                startActivity(Intent(mActivity, FilmOrderActivity::class.java))
            }
            R.id.tcCodeInputView -> {//厂商代码
                dismissKeybroad(tcCodeInputView)
                // With no picker yet, the code list is requested again, and its callback builds
                // the picker.
                if (mOptionsPickerView == null) {
                    mPresenter.onGetTcCodeListInfos(BusinessConst.getUserLoginData(mActivity).cardNo)
                } else {
                    mOptionsPickerView?.show()
                }
            }
            R.id.tvRefresh -> {//刷新
                val text = etGting1.text
                // With a complete suffix, clearing the field lets the text watcher handle the
                // reload; otherwise getCodeList(true) keeps pageindex and fetches the next batch.
                if ((text?.length == length)) {
                    etGting1.setText("")
                } else {
                    getCodeList(true)
                }
            }
            R.id.tvSequence -> {//排序
                // The cycle runs descending to ascending to random and back to descending; the
                // default of 3 means the first tap gives ascending.
                when (sorttype) {
                    SORT_RANDOM -> {
                        sorttype = SORT_DESCEND
                        tvSequence.text = "降序"
                    }
                    SORT_ASCEND -> {
                        sorttype = SORT_RANDOM
                        tvSequence.text = "随机"
                    }
                    SORT_DESCEND -> {
                        sorttype = SORT_ASCEND
                        tvSequence.text = "升序"
                    }
                }
                // A new order always starts again from the first page.
                resetPageData()
                getCodeList(false)
            }
        }
    }


    //初始化厂商代码
    private fun initFactoryOptions(data: List<GetTcCodeListInfosResponse.TcCodeData>?) {
        val optionsList = ArrayList<String>()
        data?.forEach { item ->
            optionsList.add(item.tc_code)
        }
        // An empty or null list leaves tcCode empty and the picker null.
        if (optionsList.isEmpty()) {
            return
        }
        // The first code is the default until the user picks another one.
        tcCode = optionsList[0]
        tcCodeInputView.setContent(tcCode)
        setFilters()
        // Picking a code resets the length, the paging and the suffix; the list is reloaded here
        // only when the suffix field lacks focus, otherwise the watcher's clear path reloads it.
        mOptionsPickerView = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, _, _, _ ->
                    tcCode = optionsList[options1]
                    tcCodeInputView.setContent(tcCode)
                    setFilters()
                    resetPageData()
                    etGting1.setText("")
                    if (!etGting1.isFocused) {
                        getCodeList(false)//请求条码列表
                    }
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择厂商识别代码")
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(0xFFFFFFFF.toInt())//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))//设置分割线的颜色
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333")) //设置选中项的颜色
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间的label值，false是在label左边，true在label右边
                .build()
        mOptionsPickerView?.setPicker(optionsList)
    }

    private fun setFilters() {
        // The suffix fills the code up to 12 characters; for example, an 8-character tcCode allows
        // 4 digits, and the filter blocks longer input.
        length = 12 - tcCode.length
        etGting1.hint = "输入${length}位数字"
        etGting1.filters = arrayOf(InputFilter.LengthFilter(length))
    }


    // isMore false restarts at page 0 and clears expandcode, while true keeps the current
    // pageindex.
    private fun getCodeList(isMore: Boolean) {
        if (!isMore) {
            resetPageData()
        }
        showProgressDialog("正在加载数据...")
        mPresenter.onGetQueryCodeList(pageindex, pagesize, sorttype, tcCode)
    }

    private fun getCodeOne() {
        showProgressDialog("正在加载数据...")
        // The lookup is keyed by the typed suffix, the current manufacturer code and the sort
        // order.
        mPresenter.onGetQueryCodeForOne(expandcode, tcCode, sorttype)
    }

    // Called before every fresh list; pageindex 0 makes the next request fetch the first page.
    private fun resetPageData() {
        expandcode = ""
        pageindex = 0
    }


}
