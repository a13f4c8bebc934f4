package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

/*
*
* 变更补录类型-修改关联、地址回显、复查信息
* */
class UpdateChangeAndResumeDetailRequest constructor(
        var codeChangeAndResumeDetailIO: ChangeAndResumeDetailParam, // 详细的变更信息集合
        var newResumeDetailIO: GetResumePriceDetailParam,// 详细的补录信息集合
        var invoiceDetailIO:InvoiceDetailParam,
        var sn:String
)
