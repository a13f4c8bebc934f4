/*
 * Marks the share screen's view role, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import com.zendatro.netlib.baseUI.BaseView

interface IQrcodeShareView : BaseView
