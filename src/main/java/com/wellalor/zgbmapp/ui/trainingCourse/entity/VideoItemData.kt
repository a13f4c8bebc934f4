package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 每种视频类型下，视频列表中每一项实体类
 */
class VideoItemData(var content:String,var id:String,var imageUrl:String,var releaseName:String,var releaseTime:String,var theme:String)
