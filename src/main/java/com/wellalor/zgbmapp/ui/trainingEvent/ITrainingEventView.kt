/*
 * Defines a marker view interface that adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.zendatro.netlib.baseUI.BaseView

interface ITrainingEventView: BaseView {
}
