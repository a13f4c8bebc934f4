/*
 * Sets its fixed title, message and single button once, in init, so a caller only has to construct
 * the dialog and show it.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

/**
 * 非企业用户点击企业业务时的提示：需要企业条码卡账号才能办理
 */
class EnterpriseWarnDialog(activity: Activity) : AlertDialog(activity) {
    init {
        setTitle("提示")
        setMessage("该业务仅对企业用户开放，请使用企业条码卡账号登录后办理。")
        // The button only dismisses the dialog and reports no choice back to the caller.
        setButton(DialogInterface.BUTTON_POSITIVE, "知道了") { dialog, _ -> dialog.dismiss() }
    }
}
