package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 根据视频id查询相关视频
 */
class FindVideoByIdResponse(var code:String,var msg:String,var data:VideoDetailData)
