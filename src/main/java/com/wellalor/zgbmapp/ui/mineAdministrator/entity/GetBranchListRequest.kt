package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取地市
 */
class GetBranchListRequest {
    // 不用额外的参数，留空
}
