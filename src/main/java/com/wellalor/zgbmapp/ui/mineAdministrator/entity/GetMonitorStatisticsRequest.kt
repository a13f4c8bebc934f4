package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取监控的参数
 */
class GetMonitorStatisticsRequest  (
    var branchCode:String?
) {
}
