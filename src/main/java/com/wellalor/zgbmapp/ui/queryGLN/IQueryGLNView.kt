/*
 * Declares the two callbacks the GLN query presenter uses to hand back a result and end a query.
 */
package com.wellalor.zgbmapp.ui.queryGLN

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Declared on a BaseView so QueryGLNPresenter can keep it as the target for its results.
 */
interface IQueryGLNView : BaseView {

    fun onGetGLNDetail(model: GetGLNCodeDetailResponse?)
    fun onFinishQuery()

}
