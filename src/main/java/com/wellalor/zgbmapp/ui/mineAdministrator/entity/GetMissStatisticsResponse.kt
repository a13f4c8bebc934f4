/*
 * Error-check statistics response holding code, msg and one data object.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取防错返回
 */
class GetMissStatisticsResponse(
    var code:String,
    var msg:String,
    var data:MissStatisticsData
) {
    /**
     * Every field, errCode and the sums included, is Float, so whole counts arrive as floating
     * values.
     */
    class MissStatisticsData (
        var errCode:Float,
        var waitSum:Float,
        var didSum:Float,
        var delSum:Float,
        var xsSum:Float,
        var zxSum:Float,
        var correctCollectPercent:Float
    )
}
