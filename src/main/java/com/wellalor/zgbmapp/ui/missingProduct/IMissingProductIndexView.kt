package com.wellalor.zgbmapp.ui.missingProduct

import com.zendatro.netlib.baseUI.BaseView

/**
 * View contract for the missing-product index screen, with nothing beyond BaseView.
 */
interface IMissingProductIndexView: BaseView {
}
