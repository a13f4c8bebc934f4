/*
 * View callbacks the foreign-code presenter calls: one delivers the lookup response, the other
 * signals that the request ended.
 */
package com.wellalor.zgbmapp.ui.queryForeignCode

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailResponse
import com.zendatro.netlib.baseUI.BaseView

public interface IQueryForeignCodeView: BaseView{
    fun onGetForeignCodeDetail(model: GetForeignCodeDetailResponse?);
    fun onFinishQuery();

}
