package com.wellalor.zgbmapp.ui.trainingCourse.entity

import java.io.Serializable

/**
 * 根据id查询到的视频详情
 */
class  VideoDetailData(var content:String,var id:String,var imageUrl:String,var releaseName:String,var releaseTime:String,var theme:String,var videoId:String,var videoUrl:String,var fileSize:Int):Serializable
