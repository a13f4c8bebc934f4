/*
 * A view callback for a page of questions; the response argument is nullable and must be checked.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICommonProblemListView : BaseView {
    fun onGetQuestionList(model: FindQuestionListResponse?)
}
