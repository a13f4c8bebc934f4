package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取地市的返回
 */
class GetBranchListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<BranchCodeData>
) {
}
