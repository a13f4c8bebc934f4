package com.wellalor.zgbmapp.ui.mineBranch.entity

/**
 * Reply wrapper: code and msg describe the outcome, and data holds one branch's details.
 */
class GetBranchDetailResponse(var code: String, var msg: String,var data: BranchDetailData){
    class BranchDetailData(
        var address: String,//	分院地址
        var branchName: String,//	分院名称
        var email: String,//	联系邮箱
        var fax: String,//	传真
        var intro: String,//	分院简介
        var linkMan: String,//	联系人
        var postCode: String,//	邮政编码
        var region: String,//	所属地
        var reminder: String,//	温馨提示
        var telNumber: String,//	电话
        var url: String//	分院网址
    )
}
