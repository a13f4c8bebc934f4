/*
 * Questionnaire screen: it creates its presenter, sets a vertical list layout and fills the list
 * with two fixed strings through MineQuestionnaireAdapter. When a row is tapped, the adapter's
 * listener gets the row position and shows it in a toast.
 */
package com.wellalor.zgbmapp.ui.mineQuestionnaire

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_quesionnaire.*

class MineQuestionnaireActivity : MvpActivity<MineQuestionnairePresenter>(), IMineQuestionnaireView {
    override fun createPresenter(): MineQuestionnairePresenter = MineQuestionnairePresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        // A RecyclerView lays out no rows until a layout manager is set.
        rvQuestionnaire.layoutManager =  LinearLayoutManager(this)
        val datas:ArrayList<String> = arrayListOf()
        datas.add("测试1")
        datas.add("测试2")
        rvQuestionnaire.adapter = MineQuestionnaireAdapter(this, datas,object :MineQuestionnaireAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                showToast("position---$position")
            }
        })
    }

    override fun getActivityViewId(): Int = R.layout.activity_mine_quesionnaire
}
