/*
 * Receives the branch list response, possibly null, from the branch presenter.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineBranchView: BaseView {
    fun onGetBranchList(model: GetBranchListResponse?)
}
