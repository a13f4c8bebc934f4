package com.wellalor.zgbmapp.ui.productManger.entity

/**
 * 选择产品GPC分类
 * @param hierarchy 当前要展示第几级的gpc分类
 */
class SelectProductGpcEvent(var hierarchy :Int)
