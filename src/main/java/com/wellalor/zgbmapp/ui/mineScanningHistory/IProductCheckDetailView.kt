package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.zendatro.netlib.baseUI.BaseView

/**
 * Marker view interface that adds nothing beyond BaseView's members.
 */
interface IProductCheckDetailView : BaseView {
}
