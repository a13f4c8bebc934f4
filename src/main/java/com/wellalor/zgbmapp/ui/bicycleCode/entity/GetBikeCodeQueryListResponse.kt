package com.wellalor.zgbmapp.ui.bicycleCode.entity

/**
 * 自行车查询列表返回
 */
class GetBikeCodeQueryListResponse(var code: String,
                                   var msg: String,
                                   var data: ArrayList<BiycleItemData>)
