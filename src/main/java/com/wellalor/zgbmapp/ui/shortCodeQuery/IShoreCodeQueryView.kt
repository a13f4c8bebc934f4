/*
 * Marker view for the query form screen, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import com.zendatro.netlib.baseUI.BaseView

interface IShoreCodeQueryView : BaseView {

}
