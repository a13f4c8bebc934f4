package com.wellalor.zgbmapp.ui.trainingCourse.entity

import java.util.ArrayList

/**
 * 根据视频类型查询相关视频列表
 */
class FindVideoListResponse(var code:String,var msg:String,var data:ArrayList<VideoItemData>)
