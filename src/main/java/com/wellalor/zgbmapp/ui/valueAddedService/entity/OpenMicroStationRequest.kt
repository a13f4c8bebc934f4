package com.wellalor.zgbmapp.ui.valueAddedService.entity

/**
 * Groups four required strings; the snake_case names are kept exactly as they stand.
 */
class OpenMicroStationRequest(
    var out_trade_no: String,
    var payType: String,
    var trade_no: String,
    var trade_status: String
)
