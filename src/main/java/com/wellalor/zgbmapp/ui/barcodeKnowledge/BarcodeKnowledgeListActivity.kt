/*
 * Shows the titles of knowledge entries of one type in a vertical list. The type and screen title
 * come from the launching intent, and the type is passed to the presenter. The response arrives in
 * onGetBarcodeKnowledgeList, which builds a new adapter each time. A tap on a title opens
 * BarcodeKnowledgeDetailActivity with that entry's id and title.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_knowledge_list.*

class BarcodeKnowledgeListActivity
    : MvpActivity<BarcodeKnowledgePresenter>(), IBarcodeKnowledgeListView {

    private lateinit var mType : String
    private lateinit var mTitle : String

    companion object {
        var INTENT_TYPE = "INTENT_TYPE"
        var INTENT_TITLE = "INTENT_TITLE"
    }

    override fun createPresenter(): BarcodeKnowledgePresenter {
        return BarcodeKnowledgePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Both extras are required; a missing one makes the !! throw.
        mType = intent.extras!!.getString(INTENT_TYPE)!!
        mTitle = intent.extras!!.getString(INTENT_TITLE)!!
        tvTitle.text = mTitle
        // The RecyclerView needs a layout manager before rows can appear, so it is set before the
        // request whose callback assigns the adapter.
        rvKnowledgeList.layoutManager = LinearLayoutManager(this)
        mPresenter.onGetKnowledgeList(mType)
    }

    override fun getActivityViewId(): Int = R.layout.activity_knowledge_list

    override fun onGetBarcodeKnowledgeList(model: BarcodeKnowledgeListResponse?) {
        if (model?.code == "0") {
            // A success code with null data shows an empty list instead of failing.
            val dataList = model?.data ?: ArrayList()
            rvKnowledgeList.adapter = BarcodeKnowledgeListAdapter(this, dataList,
                object : BarcodeKnowledgeListAdapter.OnItemClickListener{
                    override fun onItemClick(itemData: BarcodeKnowledgeListResponse.KnowledgeData) {
                        // Inside the anonymous listener, this refers to the listener itself, so
                        // mActivity is used as the Intent's context.
                        val intent = Intent(mActivity, BarcodeKnowledgeDetailActivity::class.java)
                        intent.putExtra(BarcodeKnowledgeDetailActivity.INTENT_TITLE, itemData.title)
                        intent.putExtra(BarcodeKnowledgeDetailActivity.INTENT_ID, itemData.id)
                        startActivity(intent)
                    }
                })
        } else {
            showToast(model?.msg)
        }
    }
}
