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
        findViewById<View>(R.id.tvGoToQuery).setOnClickListener(this)
    }

    /**
     * Only tvGoToQuery is handled; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the search screen, where the query itself is made, handing on the code info
            // this screen was opened with.
            R.id.tvGoToQuery -> startActivity(Intent(this, MineProductQueryRecordSearchActivity::class.java).putExtras(intent))
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_product_query_record
    }
}
