/*
 * Browses a four-level product category tree, opening one new instance of itself per level, and
 * searches categories by name. Each instance gets its level and parent id from the intent, asks
 * ProductManagerPresenter for that level's items and shows them in CategoryAdapter1. Picking a
 * level 4 item posts the result and a SelectProductGpcEvent with hierarchy 0, which closes every
 * registered instance. Clearing the search reloads level 1 and posts hierarchy 1, which closes
 * only instances that are paused, so the stacked screens beneath the current one go away.
 * isVisibility follows onResume and onPause for that check, and registration with EventBus spans
 * init to onDestroy.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassResponse
import com.wellalor.zgbmapp.ui.productManger.ProductManagerPresenter
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcEvent
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent
import com.wellalor.zgbmapp.widget.SearchEditText
import com.zendatro.netlib.MvpActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductCategorySearchActivity : MvpActivity<ProductManagerPresenter>(), IProductCategorySearchView, CategoryAdapter1.OnItemClickListener, SearchEditText.CleanClick {

    companion object {
        const val INTENT_LEVEL = "IntentLevel"
        const val INTENT_PID = "IntentPid"
        /**
         * Declared var rather than const, so it can be reassigned at runtime.
         */
        var REQUEST_FOR_CATEGORY = 0x1001
    }

    /**
     * The current screen is reused as the level 1 list with parent id 0, while the event closes
     * the paused instances behind it.
     */
    override fun edittextClean() {
        mPresenter.reqProductGpcClass(1, 0)
        EventBus.getDefault().post(SelectProductGpcEvent(1))
    }

    private var mLevel: Int? = null
    private var mPid: Int? = null
    private var mDataList: ArrayList<GpcClassItemData> = ArrayList()
    private lateinit var mAdapter: CategoryAdapter1

    override fun getActivityViewId(): Int {
        return R.layout.activity_category_search
    }

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    /**
     * Starts true; only onPause sets it false.
     */
    private var isVisibility: Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectGpcLevel4(event: SelectProductGpcEvent) {
        // Hierarchy 0 is posted after a final pick, so every open instance, including the sender,
        // finishes; any other hierarchy closes only paused ones.
        if(event.hierarchy == 0) {
            finish()
        } else if (!isVisibility) {
            finish()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Without extras this is the top level with parent 0; with extras but no key, getInt also
        // yields 0.
        mLevel = if (intent == null || intent.extras == null) 1 else intent.extras!!.getInt(INTENT_LEVEL)
        mPid = if (intent == null || intent.extras == null) 0 else intent.extras!!.getInt(INTENT_PID)
        EventBus.getDefault().register(this)
        mAdapter = CategoryAdapter1(this, ArrayList(), this)
        val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
        rvCategory.adapter = mAdapter
        mPresenter.reqProductGpcClass(mLevel!!, mPid!!)
        findViewById<SearchEditText>(R.id.search_all_product).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.text.length != 0) {
                    mPresenter.getGpcListByGpcNameClass(v.text.toString())
                }
            }
            false
        }
        findViewById<SearchEditText>(R.id.search_all_product).setCleanClick(this)
    }

    override fun onResume() {
        super.onResume()
        isVisibility = true
    }

    override fun onPause() {
        super.onPause()
        isVisibility = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onSelectCategory(categoryData: GpcClassItemData) {
        // hierarchy is a string; for example, hierarchy 2 opens a child screen with level 3 and
        // this item's id as the parent.
        if (categoryData.hierarchy != "4") {
            val intent = Intent(mActivity, ProductCategorySearchActivity::class.java)
            intent.putExtra(INTENT_LEVEL, categoryData.hierarchy.toInt() + 1)
            intent.putExtra(INTENT_PID, categoryData.id)
            startActivity(intent)
            return
        }
        EventBus.getDefault().post(SelectProductGpcResultEvent(categoryData))
        EventBus.getDefault().post(SelectProductGpcEvent(0))
    }

    override fun onGetProductCategoryListData(model: GetProductGpcClassResponse?) {
        // Code 0 means success; otherwise the message is toasted, and a null model toasts null.
        if (model?.code == "0") {
            val data = model?.data ?: ArrayList()
            mAdapter.reset()
            mAdapter.addDatas(data)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Search results replace whatever level is shown, whatever this screen's level and parent are.
     */
    override fun getGpcListByGpcNameClass(model: GetGpcListByGpcNameClassResponse?) {
        if (model?.code == "0") {
            val data = model?.data ?: ArrayList()
            mAdapter.reset()
            mAdapter.addDatas(data)
        } else {
            showToast(model?.msg)
        }
    }
}
