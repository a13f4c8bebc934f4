/*
 * Receives one branch's detail response, possibly null, from the branch presenter.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineBranchDetailView: BaseView {
    fun onGetBranchDetail(model: GetBranchDetailResponse?)
}
