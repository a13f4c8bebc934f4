package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 * 获取课程列表
 */
class FindCourseListRequest(var formData: FormData, var pageData: PageData) {
    /**
     * formData字段
     */
    class FormData(
        var companyCode: String? = null,
        var endDate: String? = null,
        var startDate: String? = null,
        var title: String? = null,
        var type: String,
        var typeId: String
    )

    /**
     * pageData字段
     */
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
