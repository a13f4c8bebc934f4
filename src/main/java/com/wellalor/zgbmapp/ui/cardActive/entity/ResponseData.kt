/*
 * Combines enterprise and card details with a branch name and telephone.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class ResponseData(
    var enterpriseInfo  : EnterpriseInfoData,
    var cardInfo : CardInfoData,
    var branchName: String,
    var branchTel: String
) {
}
