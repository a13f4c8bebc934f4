/*
 * View contract receiving the course document list response, which may be null.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseDocListView:BaseView {
    fun onGetDocList(model: FindCourseListResponse?)
}
