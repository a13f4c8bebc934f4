/*
 * Lets the user pick a net content unit from a list the presenter loads, then reports the choice
 * and closes. The list is requested and a progress dialog shown in init; onGetNetContentList
 * dismisses it, keeps the full list in mDataList and fills the adapter. A search action filters
 * mDataList locally by substring, and the clear button puts the full list back. A tapped item is
 * only remembered, and the llRight button posts it as a NetContentEvent before finishing.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.adapter.NetContentAdapter
import com.wellalor.zgbmapp.ui.productManger.NetContentSearchPresenter
import com.wellalor.zgbmapp.ui.productManger.NetContentSearchView
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.widget.SearchEditText
import com.zendatro.netlib.MvpActivity

import org.greenrobot.eventbus.EventBus

class NetContentSearchActivity : MvpActivity<NetContentSearchPresenter>(), NetContentSearchView, NetContentAdapter.OnItemClickListener, View.OnClickListener {

    private val mAdapter: NetContentAdapter by lazy { NetContentAdapter(this, ArrayList(), this, netContent?.cname ?: "") }

    private var netContent: NetContentData? = null

    override fun createPresenter(): NetContentSearchPresenter {
        return NetContentSearchPresenter(this)
    }

    private var mDataList: ArrayList<NetContentData> = ArrayList()

    override fun init(savedInstanceState: Bundle?) {
        // Throws if the intent has no extras at all; a missing key leaves netContent null.
        netContent = intent.extras!!.getParcelable<NetContentData>("NET_CONTENT")
        mPresenter.reqNetContentListForProductAdd()
        showProgressDialog("正在加载数据...")
        val rvNetContent = findViewById<RecyclerView>(R.id.rvNetContent)
        rvNetContent.adapter = mAdapter
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
        findViewById<SearchEditText>(R.id.searchNetContent).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // An empty query leaves the shown list as it is; only the clear button restores
                // the full list.
                if (textView.text.length != 0) {
                    val data = ArrayList<NetContentData>()
                    val name = textView.text.toString()
                    // mDataList stays empty until onGetNetContentList assigns it, so filtering
                    // before the list loads finds nothing.
                    for (index in 0 until mDataList.size) {
                        if (mDataList[index].cname.contains(name)) {
                            data.add(mDataList[index])
                        }
                    }
                    // Reset then add replaces the shown rows; for example, with 500g, 5kg and 1L
                    // loaded, searching 5 shows 500g and 5kg.
                    mAdapter.reset()
                    mAdapter.addDatas(data)
                }
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            false
        }
        findViewById<SearchEditText>(R.id.searchNetContent).setCleanClick {
            mAdapter.reset()
            mAdapter.addDatas(mDataList)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_net_content_search
    }

    override fun onGetNetContentList(netContentResponse: NetContentResponse?) {
        dismissProgressDialog()
        // A null response or null data becomes an empty list, so later filtering and clearing
        // still work.
        mDataList = netContentResponse?.data ?: ArrayList()
        mAdapter.addDatas(netContentResponse?.data ?: ArrayList())
    }

    override fun onSelectNetContent(data: NetContentData) {
        // The tap only records the choice; nothing is sent until llRight is clicked.
        netContent = data
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llRight -> {
                if (TextUtils.isEmpty(netContent?.cname)) {
                    showToast("请选择净含量单位")
                    return
                }
                EventBus.getDefault().post(NetContentEvent(netContent!!))
                finish()
            }
        }
    }

}
