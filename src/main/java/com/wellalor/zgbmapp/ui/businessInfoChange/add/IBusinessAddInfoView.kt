package com.wellalor.zgbmapp.ui.businessInfoChange.add

import com.zendatro.netlib.baseUI.BaseView

/**
 * Marker view type for the add-info screen, with nothing beyond BaseView.
 */
interface IBusinessAddInfoView : BaseView {

}
