/*
 * Marker view type that adds nothing beyond what BaseView declares.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import com.zendatro.netlib.baseUI.BaseView

interface INormalMineIndexView : BaseView {

}
