package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 视频类别
 */
class TypeData(var typeId:String,var typeName:String)
