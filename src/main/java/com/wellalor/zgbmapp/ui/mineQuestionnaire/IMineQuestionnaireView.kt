/*
 * View contract for the questionnaire screen; it declares nothing beyond BaseView.
 */
package com.wellalor.zgbmapp.ui.mineQuestionnaire

import com.zendatro.netlib.baseUI.BaseView

interface IMineQuestionnaireView: BaseView{
}
