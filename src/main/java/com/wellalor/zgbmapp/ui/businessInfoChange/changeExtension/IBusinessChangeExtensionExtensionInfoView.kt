package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.zendatro.netlib.baseUI.BaseView

/**
 * 变更与延续 延续申请
 */
interface IBusinessChangeExtensionExtensionInfoView : BaseView {

}
