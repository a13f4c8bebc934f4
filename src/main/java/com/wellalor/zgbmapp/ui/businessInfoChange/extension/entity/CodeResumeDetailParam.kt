/*
 * Cancellation contact details, sent in AddCodeResumeRequest as codeResumeDetailIO. contactmanTele
 * lies outside the constructor, so it starts empty and must be set after construction.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class CodeResumeDetailParam(
    // 单位详细地址

    var address: String,
    // 联系人
    var contactman: String,
    // E-mail
    var contactmanEmail: String,
    // 移动电话
    var contactmanMp: String,
    // 单位负责人-手机号
    var leaderHandset: String,
    // 单位负责人-固定号
    var leaderTele: String,
) {

    // 固定号
    var contactmanTele: String = ""
}
