/*
 * Acts on the storage permission result. A denial shows a toast on the activity, while a grant
 * starts the download through UpdateVersionUtil and closes the dialog only when beginToDownload
 * returns true.
 */
package com.wellalor.zgbmapp.ui.home

import com.wellalor.zgbmapp.util.UpdateVersionUtil
import com.mylhyl.acp.AcpListener

internal class VersionUpdatePermissionListener(private val clickListener: VersionUpdateClickListener) :
    AcpListener {

    override fun onDenied(permissions: MutableList<String>?) {
        clickListener.activity.showToast("请到系统设置打开存储权限")
    }

    override fun onGranted() {
        val canContinue = UpdateVersionUtil.beginToDownload(
            clickListener.activity.mActivity,
            clickListener.data
        )
        if (canContinue) {
            clickListener.dialog.dismiss()
        }
    }

}
