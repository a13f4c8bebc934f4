/*
 * Handles taps on the version-update dialog by asking, through Acp, for external storage read and
 * write permissions and handing the outcome to a VersionUpdatePermissionListener. The activity,
 * version data and dialog are public vals so that listener can read them.
 */
package com.wellalor.zgbmapp.ui.home

import android.support.v7.app.AlertDialog
import android.view.View

import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpOptions

internal class VersionUpdateClickListener(
    val activity: HomeActivity,
    val data: VersionUpdateResponse.VersionData,
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val permissionListener = VersionUpdatePermissionListener(this)
        Acp.getInstance(activity)
            .request(
                AcpOptions.Builder()
                    .setPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .build(),
                permissionListener
            )
    }
}
