package com.wellalor.zgbmapp.ui.categroySearch.entity

/**
 * <pre>
 * desc   : 全球税则对照
 * </pre>
 */
class GlobalCategoryData(
        //税则编码
        var code: String,
        //英文描述
        var englishDescription: String,
        //中文名称
        var chineseDescription: String,
        //中文定义
        var chineseDefinition: String,
        //英文定义
        var englishDefinition: String,
        //分级标识
        var grade: String,
        //是否有下一级
        var isNext: String
)
