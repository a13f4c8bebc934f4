/*
 * Holds a reply made of a status code, a message and an optional data block. The data block nests
 * a list of branch entries, a count kept as text and one statistics result, and none of these
 * classes has any behaviour of its own.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * data is nullable, so callers must check it before reaching branchCodeList or the statistics.
 */
class GetMonitorStatisticsResponse(var code: String, var msg: String, var data: MonitorStatisticsData?
) {

    class MonitorStatisticsData(var branchCodeList: List<BranchCodeData>,
                                var ecodeCount: String,
                                var monitoringStatisticsResult: MonitoringStatisticsResult
    )

    /**
     * Apart from dataCollectPercent, every figure here is a String, so it must be parsed before
     * any arithmetic.
     */
    class MonitoringStatisticsResult(var dataCollectPercent: Float,
                                     var day: String,
                                     var week: String,
                                     var month: String,
                                     var year: String,
                                     var errCode: String,
                                     var inOrgSum: String,
                                     var registeredFirmDay: String,
                                     var registeredFirmMonth: String,
                                     var registeredFirmWeek: String,
                                     var registeredFirmYear: String,
                                     var renewalFirmDay: String,
                                     var renewalFirmMonth: String,
                                     var renewalFirmWeek: String,
                                     var renewalFirmYear: String,
                                     var totalItemSum: String
    )

}
