package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 查询课程收藏状态
 */
class FindCourseStatusResponse(
    var code: String, var msg: String, var data: ResponseData
) {
    /**
     * 查询课程收藏状态 data字段
     */
    class ResponseData(var isCollect: String)
}
