/*
 * Holds a reply whose data returns the same three parts AddChangAndResumeRequest carries, plus
 * branch code data.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData

class GetChangeAndResumeDetailResponse(
        var code: String,
        var msg: String,
        var data: ResponseData
){
    /**
     * Data is not nullable here, unlike in ChangAndResumeResponse, and the Param classes serve as
     * result types.
     */
    class ResponseData(
            var newCodeChangeAndResumeDetailResult: ChangeAndResumeDetailParam,
            var newGetResumePriceDetailResult: GetResumePriceDetailParam,
            var newInvoiceDetailResult: InvoiceDetailParam,
            var branchCodeResult: BranchCodeResultData
    )
}
