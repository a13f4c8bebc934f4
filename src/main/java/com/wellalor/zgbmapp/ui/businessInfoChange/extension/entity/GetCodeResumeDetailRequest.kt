/*
 * Looks up details by sn, the same field that AddCodeResumeData returns.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class GetCodeResumeDetailRequest(
    // 单据序列号
    var sn: String
)
