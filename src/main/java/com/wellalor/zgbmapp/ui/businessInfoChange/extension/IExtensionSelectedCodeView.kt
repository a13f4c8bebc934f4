/*
 * View contract for choosing codes, adding one callback to BaseView.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * 延伸服务选择编码
 */
interface IExtensionSelectedCodeView : BaseView {
    /**
     * The response parameter is nullable, so implementers must handle null.
     */
    fun onGetCodes(extensionGetCodesResponse: ExtensionGetCodesResponse?)
}
