package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取防错统计的参数
 */
class GetMissStatisticsRequest {

    // 防错直接返回，无需赋值
}
