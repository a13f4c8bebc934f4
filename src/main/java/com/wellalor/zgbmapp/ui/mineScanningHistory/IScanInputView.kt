package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.zendatro.netlib.baseUI.BaseView

/**
 * Marker view interface that declares no members of its own beyond BaseView.
 */
interface IScanInputView : BaseView {
}
