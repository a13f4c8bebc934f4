/*
 * Holds firm name, type, leader and registered address, each paired with a Now field, plus a proof
 * type.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class ChangeAndResumeDetailParam (
    var firmName: String,
    var firmNameNow: String,//“变更后”的厂商名称
    var firmType: String,
    var firmTypeNow: String,
    var leader: String,
    var leaderNow: String,
    var proveType: String,//证明文件(姓名客户)
    var registerAddress: String,
    var registerAddressNow: String//“变更后”的厂商地址
)
