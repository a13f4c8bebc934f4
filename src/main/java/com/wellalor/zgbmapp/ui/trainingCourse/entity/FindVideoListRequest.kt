/*
 * Request body pairing a theme and type filter with the page number and page size.
 */
package com.wellalor.zgbmapp.ui.trainingCourse.entity

/**
 *根据类型获取视频列表请求列表
 */
class FindVideoListRequest(var formData: FormData,var pageData:PageData) {
    class PageData(var currentPage:Int,var pageSize:Int)
    class FormData(var theme:String,var type:String)
}
