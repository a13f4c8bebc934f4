/*
 * Shows one question's name, content and reply, read from a serialized QuestionEntity string in
 * the launching Intent's extras. The string is parsed back with GsonUtil in init, then written
 * straight into three TextViews.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.os.Bundle
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.commonProblem.entity.QuestionEntity
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity

class CommonProblemDetailActivity : MvpActivity<CommonProblemPresenter>(), ICommonProblemDetailView {
    private lateinit var mQuestionEntity: QuestionEntity

    companion object {
        //问题列表页传入的信息
        val INTENT_DETAIL = "IntentDetail"
    }

    override fun createPresenter(): CommonProblemPresenter {
        return CommonProblemPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_common_problem_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        var intent = intent
        // Null when the extra is absent.
        var intentList = intent?.extras?.getString(INTENT_DETAIL)
        mQuestionEntity = GsonUtil.fromJson(intentList, QuestionEntity::class.java)

        val tvQuestionName = findViewById<TextView>(R.id.tvQuestionName)
        // Four tab characters indent the title text.
        tvQuestionName.text = "\t\t\t\t"+mQuestionEntity.name

        val tvQuestionContent = findViewById<TextView>(R.id.tvQuestionContent)
        tvQuestionContent.text = mQuestionEntity.content

        val tvQuestionReplyContent = findViewById<TextView>(R.id.tvQuestionReplyContent)
        tvQuestionReplyContent.text = mQuestionEntity.replyContent
    }
}
