/*
 * View contract for the training event list, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.mineTrainingEvent

import com.zendatro.netlib.baseUI.BaseView

interface IMineTrainingEventListView: BaseView {
}
