/*
 * Price lookup input: firm type before and after, plus proof type.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class GetCodeChangePriceRequest(
    var firmTypeBefore: String, //变更前企业类型
    var firmTypeAfter: String, //变更后企业类型
    var proveType: String, //证明类别
)
