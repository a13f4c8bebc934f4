/*
 * Bundles new code-change details and new invoice details into one request.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class ChangeCodeRequest(
    var codeChangeDetailIO: CodeChangeParam,// 新编码变更详情信息
    var invoiceDetailIO: InvoiceDetailParam,// 新发票开具信息
)
