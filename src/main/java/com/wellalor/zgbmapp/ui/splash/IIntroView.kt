/*
 * Marker view contract for the intro screen, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.splash

import com.zendatro.netlib.baseUI.BaseView

interface IIntroView:BaseView {

}
