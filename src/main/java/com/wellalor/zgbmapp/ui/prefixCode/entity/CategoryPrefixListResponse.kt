/*
 * Server reply for the prefix list. The activity treats code "0" as success, shows msg as a toast
 * otherwise, and lists data as rows.
 */
package com.wellalor.zgbmapp.ui.prefixCode.entity

/**
 * 获取品类前缀列表
 */
class CategoryPrefixListResponse(var code: String,
                                 var msg: String,
                                 var data: List<ItemData>) {
    /**
     * One row: useCategory is its label, and prefixCode is a comma-separated list of codes.
     */
    class ItemData(var id: Int,
                   var useCategory: String,
                   var prefixCode: String)
}
