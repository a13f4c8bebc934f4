/*
 * Contract through which the bind screen receives the reply, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS

import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBindGDSView : BaseView{
    fun onBindGDSResult(model: BindGDSResponse?)
}
