package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 视频推送记录请求实体
 */
class UploadReleaseRecordRequest(var finish:String,var videoId:String,var watchTime:String)
