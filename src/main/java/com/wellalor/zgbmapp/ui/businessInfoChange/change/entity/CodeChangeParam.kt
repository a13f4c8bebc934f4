package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

/**
 * Fields come in before/now pairs, except proveType, which has a single value.
 */
class CodeChangeParam(
    var firmName: String, //变更前企业名称
    var firmNameNow: String, //变更后企业名称
    var firmType: String, //变更前企业类型
    var firmTypeNow: String, //变更后企业类型
    var leader: String, //变更前法定代表人姓名
    var leaderNow: String, //变更后法定代表人姓名
    var proveType: String, //报文证明类别
    var registerAddress: String, //变更前注册地址
    var registerAddressNow: String, //变更后注册地址
)
