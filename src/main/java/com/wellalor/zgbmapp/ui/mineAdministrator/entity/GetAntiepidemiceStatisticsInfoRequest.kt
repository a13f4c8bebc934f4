package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取统计数据的参数
 */
class GetAntiepidemiceStatisticsInfoRequest(
    var branchCode:String?
) {
}
