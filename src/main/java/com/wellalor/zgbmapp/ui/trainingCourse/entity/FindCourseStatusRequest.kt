package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 查询课程收藏状态
 */
class FindCourseStatusRequest(var companyCode: String, var id: String)
