/*
 * Response holding the details of a cancellation. Its ResponseData bundles nullable branch,
 * cancellation, price and invoice sections. These match the three sections AddCodeResumeRequest
 * sends, plus the branch info.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class GetCodeResumeDetailResponse(
    var code: String,
    var msg: String,
    var data: ResponseData
) {
    class ResponseData {

        var branchCodeResult: BranchCodeResultData? = null // 地址信息
        var codeResumeDetailResult: CodeResumeDetailParam? = null // 编码注销信息
        var resumePriceDetailResult: GetResumePriceDetailParam? = null
        var invoiceDetailResult: InvoiceDetailParam? = null // 开票信息

    }
}
