package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.zendatro.netlib.baseUI.BaseView

/**
 * 变更与延续 变更申请
 */
interface IBusinessChangeExtensionChangeInfoView : BaseView {

}
