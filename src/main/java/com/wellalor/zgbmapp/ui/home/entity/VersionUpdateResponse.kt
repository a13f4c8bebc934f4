package com.wellalor.zgbmapp.ui.home.entity

class VersionUpdateResponse(var code: String, var msg: String, var data: VersionData?) {
    /**
     * forcedUpdate 1: the update cannot be skipped. apkUrl: where the new version is downloaded.
     */
    class VersionData(var versionCode: Int, var updateContent: String, var forcedUpdate: Int, var apkUrl: String)
}
