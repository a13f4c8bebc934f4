package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpActivity

class MineProductQueryRecordActivity: MvpActivity<MineProductQueryRecordPresenter>(), IMineProductQueryRecordView, View.OnClickListener{
    override fun createPresenter(): MineProductQueryRecordPresenter {
        return  MineProductQueryRecordPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
    }

    /**
     * Only tvGoToQuery is handled; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the search screen, where the query itself is made.
            R.id.tvGoToQuery -> startActivity(Intent(this, MineProductQueryRecordSearchActivity::class.java))
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_product_query_record
    }
}
