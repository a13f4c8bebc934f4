/*
 * View contract for the statistics screen: show and dismiss calls for a loading indicator, plus
 * callbacks for the statistics info and branch list responses, each possibly null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemiceStatisticsInfoResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetBranchListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAntiepidemicView :BaseView {
    fun showLoading(msg:String?)

    fun dimissLoading()

    fun onGetAntiepidemicStattisticsResult(model:GetAntiepidemiceStatisticsInfoResponse?)

    fun onGetBranchList(model:GetBranchListResponse?)
}
