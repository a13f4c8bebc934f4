package com.wellalor.zgbmapp.ui.productManger.entity

/**
 * 选择产品GPC分类结果
 */
class SelectProductGpcResultEvent(var gpcClassItemData: GpcClassItemData)
