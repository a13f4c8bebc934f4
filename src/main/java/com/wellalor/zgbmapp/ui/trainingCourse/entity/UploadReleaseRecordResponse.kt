package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 视频记录返回实体
 */
class UploadReleaseRecordResponse(var code:String,var msg:String)
