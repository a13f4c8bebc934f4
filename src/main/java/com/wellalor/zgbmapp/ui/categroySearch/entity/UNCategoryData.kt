package com.wellalor.zgbmapp.ui.categroySearch.entity

/**
 * <pre>
 * desc   : 联合国商品分类
 * </pre>
 */
class UNCategoryData(

        //编码
        var classCode: String,
        //名称
        var className: String,
        //层级
        var tier: String
        )
