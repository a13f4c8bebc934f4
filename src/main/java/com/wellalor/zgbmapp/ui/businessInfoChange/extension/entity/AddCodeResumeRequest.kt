package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

/**
 * 创建注销申请
 * */
class AddCodeResumeRequest(
    var codeResumeDetailIO: CodeResumeDetailParam, // 码注销详情
    var getResumePriceDetailIO: GetResumePriceDetailParam, // 码注销信息
    var invoiceDetailIO: InvoiceDetailParam // 开票资料
)
