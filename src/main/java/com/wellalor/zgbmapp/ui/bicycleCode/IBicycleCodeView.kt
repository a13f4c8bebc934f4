/*
 * Marker view for the bicycle code screen; it adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import com.zendatro.netlib.baseUI.BaseView

interface IBicycleCodeView : BaseView
