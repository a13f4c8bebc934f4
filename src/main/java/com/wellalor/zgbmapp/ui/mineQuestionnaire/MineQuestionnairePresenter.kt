/*
 * Presenter for the questionnaire screen; it attaches the given view as soon as it is constructed.
 */
package com.wellalor.zgbmapp.ui.mineQuestionnaire

import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView

class MineQuestionnairePresenter(iView: BaseView) : BasePresenter<BaseView>(){
    init {
        attachView(iView)
    }
}
