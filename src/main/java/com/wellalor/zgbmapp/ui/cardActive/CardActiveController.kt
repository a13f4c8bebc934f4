/*
 * Gates an action on whether the barcode card is active, using the stored login data. If it is
 * active, the listener's onHasActive runs at once, on the caller's thread. Otherwise a cancelable
 * dialog explains that activation is needed, and its confirm button opens CardActiveReadActivity.
 */
package com.wellalor.zgbmapp.ui.cardActive

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent

import com.wellalor.zgbmapp.util.BusinessConst

object CardActiveController {

    fun checkIsActive(activity: Activity,iCheckIsActiveFinishListener:ICheckIsActiveFinishListener) {
        val currentActivity = activity
        // The isActive flag from the saved login data alone decides which branch runs.
        if(BusinessConst.getUserLoginData(currentActivity).isActive){
            iCheckIsActiveFinishListener.onHasActive()
        }
        else{
            // In this branch the listener is never called, so a caller waiting on onHasActive gets
            // no signal if the dialog is cancelled or confirmed.
            AlertDialog.Builder(currentActivity)
                    .setTitle("提示")
                    .setCancelable(true)
                    .setMessage("检查到您的企业条码卡还未激活，请完成条码卡激活，激活后您才可以使用条码卡登录完成企业操作。")
                    .setPositiveButton("确定",object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?,which: Int) {
                            currentActivity.startActivity(Intent(currentActivity, CardActiveReadActivity::class.java))
                        }
                    })
                    .show()
        }
    }
}
