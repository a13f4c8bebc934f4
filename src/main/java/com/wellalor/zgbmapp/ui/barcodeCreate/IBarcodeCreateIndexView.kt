/*
 * Declares a view interface with no members beyond those inherited from BaseView.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCreateIndexView : BaseView {

}
