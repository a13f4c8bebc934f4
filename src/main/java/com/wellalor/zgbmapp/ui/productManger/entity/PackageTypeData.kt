/*
 * Holds one packaging unit as its code and display name.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class PackageTypeData(
    var code: String,//包装单位代码
    var cname: String//包装名称
)
