/*
 * Change detail response whose data is non-null, unlike sibling responses. It combines the new
 * code-change details, the new invoice details and a branch code result.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData

class GetChangeDetailResponse(
    var code : String,
    var msg : String,
    var data : ResponseData
){
    class ResponseData(
        var newCodeChangeDetailResult: CodeChangeParam,
        var newInvoiceDetailResult: InvoiceDetailParam,
        var branchCodeResult: BranchCodeResultData
    )
}
