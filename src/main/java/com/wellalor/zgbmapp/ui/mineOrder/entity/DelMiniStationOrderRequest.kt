package com.wellalor.zgbmapp.ui.mineOrder.entity

/**
 * 删除微站订单请求：订单id
 */
class DelMiniStationOrderRequest(var id: String)
