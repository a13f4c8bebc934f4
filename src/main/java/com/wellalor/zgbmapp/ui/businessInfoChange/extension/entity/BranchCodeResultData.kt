/*
 * Branch contact details plus notes on how many times registration, cancellation, correction and
 * reissue may be done. Every constructor field is a non-null String, so each must be supplied when
 * the object is built in Kotlin. GetCodeResumeDetailResponse nests it as branchCodeResult.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class BranchCodeResultData(
    var address: String,
    var branchName: String,
    var email: String,
    var fax: String,
    var intro: String,
    var linkMan: String,
    var postCode: String,
    var region: String,
    var reminder: String,
    var telNumber: String,
    var url: String,

    // 次数
    /**
     * 统一社会信用代码登记次数说明  registerNote
     */
    var registerNote: String,
    /**
     * 注销次数说明  resumeNote
     */
    var resumeNote: String,
    /**
     * 更正次数说明  changeNote
     */
    var changeNote: String,
    /**
     * 补发次数说明  changeAndResumeNote
     */
    var changeAndResumeNote: String,
)
