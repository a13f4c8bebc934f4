/*
 * Browses a hierarchy of UN classification codes, one level per screen. Each screen loads the
 * children of the code passed in its extras, or uses "" when none is given. Tapping a row opens a
 * new instance for that row, unless the row is tier "4". The search bar appears only when no tier
 * extra is present; a search clears the list and requests the typed text. Replies are appended on
 * success and shown as a toast on failure, with no paging.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.UNCategoryData
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_un_category_search.*

class UNCategorySearchActivity : MvpActivity<CategorySearchPresenter>(), IUNCategorySearchView, UNCategorySearchAdapter.OnItemClickListener {


    private lateinit var mAdapter: UNCategorySearchAdapter
    // Code of the parent row whose children this screen lists.
    private var mCode = ""
    private lateinit var mTitle: String
    // Tier of the parent row; a non-empty value marks a nested screen.
    private lateinit var mTier: String


    override fun createPresenter(): CategorySearchPresenter {
        return CategorySearchPresenter(this)
    }

    private var mSearchText = ""


    override fun init(savedInstanceState: Bundle?) {
        // A missing bundle and a missing key both give "".
        mCode = if (intent.extras != null) if (intent.extras.containsKey(INTENT_CODE)) intent.extras.getString(INTENT_CODE) else "" else ""
        mTier = if (intent.extras != null) if (intent.extras.containsKey(INTENT_TIER)) intent.extras.getString(INTENT_TIER) else "" else ""
        // Without a title extra, the fixed default label is used.
        mTitle = if (intent.extras != null)
            if (intent.extras.containsKey(INTENT_TITLE))
                intent.extras.getString(INTENT_TITLE)
            else
                "联合国标准产品与服务分类代码"
        else "联合国标准产品与服务分类代码"

        pageTitle.setTvTitle(mTitle)

        // Nested screens have no search bar, so only their fixed code is loaded.
        if (!TextUtils.isEmpty(mTier))
            rlSearch.visibility = View.GONE

        mAdapter = UNCategorySearchAdapter(this, ArrayList(), this@UNCategorySearchActivity)

        rvUnCategory.adapter = mAdapter

        // The first load uses mCode, which is "" on a screen launched with no code.
        mPresenter.onGetUNCategoryData(mCode)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mSearchText = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // There is no paging state to reset here, so clearing the rows and reloading with the
        // typed text is enough.
        tvSearch.setOnClickListener {
            dismissKeybroad(tvSearch)
            mAdapter.reset()
            mPresenter.onGetUNCategoryData(mSearchText)
        }
    }

    companion object {
        val TAG = "UN"
        val INTENT_CODE = "IntentCode"
        val INTENT_TIER = "IntentTier"
        val INTENT_TITLE = "IntentTitle"
    }

    override fun onSelectCategory(categoryData: UNCategoryData) {
        // Tier "4" rows have no child screen, so the tap is ignored.
        if (categoryData.tier.equals("4")) return
        // The child screen gets the row's code to load, its name as the title, and its tier, which
        // hides the child's search bar.
        val intent = Intent(this, UNCategorySearchActivity::class.java)
        intent.putExtra(INTENT_CODE, categoryData.classCode)
        intent.putExtra(INTENT_TITLE, categoryData.className)
        intent.putExtra(INTENT_TIER, categoryData.tier)
        startActivity(intent)
    }


    // A success appends the whole result in one step, while a failure leaves the current rows in
    // place.
    override fun onGetUNCategoryData(model: GetUNCategoryDataResponse?) {
        if (model?.code == "0") {
            val datas = model?.data ?: arrayListOf<UNCategoryData>()
            mAdapter.addDatas(datas)
        } else {
            this@UNCategorySearchActivity.showToast(model?.msg)
        }

    }


    override fun getActivityViewId(): Int {
        return R.layout.activity_un_category_search
    }
}
