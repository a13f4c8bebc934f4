/*
 * Callback the presenter uses to hand the fetched category prefix list, which may be null, to the
 * screen.
 */
package com.wellalor.zgbmapp.ui.prefixCode

import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IPrefixCodeView : BaseView {
    fun onGetPrefixList(model: CategoryPrefixListResponse?)
}
