/*
 * Lists package types with name, code and icon URL; this nested PackageTypeData is a different
 * type from the top-level one, which has no imgUrl.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

import java.util.ArrayList

class ProductGetPackageTypeListResponse (
    var code: String,
    var msg: String,
    var data: ArrayList<PackageTypeData>
){
    class PackageTypeData(
        var cname: String,//包装类型名称
        var code: String,//包装类型代码
        var imgUrl: String//包装类型图标
    )
}
