/*
 * Result-screen view contract; the presenter hands it each search response, including synthetic
 * error ones.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryResponse
import com.zendatro.netlib.baseUI.BaseView

interface IShortCodeQueryResultView : BaseView {
    fun  onGetShortCodeResultList(model: ShortCodeQueryResponse?)
}
