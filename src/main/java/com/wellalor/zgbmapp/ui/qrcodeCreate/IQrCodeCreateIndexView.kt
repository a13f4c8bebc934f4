/*
 * Marks the index screen's view role; it adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import com.zendatro.netlib.baseUI.BaseView

interface IQrCodeCreateIndexView : BaseView
