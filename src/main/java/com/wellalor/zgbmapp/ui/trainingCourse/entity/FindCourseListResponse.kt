package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 获取课程列表
 */
class FindCourseListResponse(
    var code: String, var msg: String, var data: ArrayList<CourseItemData>
)
