/*
 * Holds, in one object, the company, invoice, branch and barcode results returned for a code
 * registration.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData

class CodeRegisterResponseData(
        // 编码注册公司信息
        var codeRegisterCompanyInfo: RegisterDetailData,
        // 发票明细
        var invoiceDetailResult: InvoiceDetailData,
        // 分支结构信息
        var branchCodeResult: BranchCodeResultData,
        // 条码信息结果
        var eanCodeResult: List<EanCodeResultItemData>
)
