/*
 * Presenter for both detection views; it only attaches the view passed in.
 */
package com.wellalor.zgbmapp.ui.frequencyDetection

import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView

class FrequencyDetectionPresenter : BasePresenter<BaseView> {

    constructor(iView: BaseView) {
        attachView(iView)
    }
}
