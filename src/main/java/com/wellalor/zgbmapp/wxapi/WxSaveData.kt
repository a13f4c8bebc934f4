/*
 * Bundles eight mutable string fields, among them prepayId, nonceStr, timeStamp and sign, into one
 * object.
 */
package com.wellalor.zgbmapp.wxapi

class WxSaveData(
    var sn: String,
    var appId: String,
    var partnerId: String,
    var prepayId: String,
    var packageValue: String,
    var nonceStr: String,
    var timeStamp: String,
    var sign: String
)
