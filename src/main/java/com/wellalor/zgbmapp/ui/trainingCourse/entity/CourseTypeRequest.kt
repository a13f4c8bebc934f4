package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 培训课程一级分类菜单
 */
class CourseTypeRequest
