package com.wellalor.zgbmapp.ui.productManger.entity

/**
 * 发布当前产品信息
 */
class RefreshProductInfoEvent
