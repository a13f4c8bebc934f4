package com.wellalor.zgbmapp.ui.home.entity

/**
 * 支付成功后上报支付记录的事件
 */
class PayRecordEvent(var sn: String)
