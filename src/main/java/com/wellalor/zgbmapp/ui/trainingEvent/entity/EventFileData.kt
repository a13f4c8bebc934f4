/*
 * Pairs a file name with its download address.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class EventFileData(
    var fileName: String,       // 文件名
    var downloadUrl: String     // 下载地址
) {

    /**
     * The text form is the file name only, without the URL.
     */
    override fun toString(): String {
        return fileName
    }
}
