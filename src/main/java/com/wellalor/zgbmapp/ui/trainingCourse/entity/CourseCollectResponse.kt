package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 收藏课程
 */
class CourseCollectResponse(
    var code: String, var msg: String
)
