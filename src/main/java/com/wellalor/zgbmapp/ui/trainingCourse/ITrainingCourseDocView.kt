/*
 * View contract receiving the course document tab types, which may be null.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseTypeResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseDocView:BaseView {
    fun onGetCourseDocTabs(model: CourseTypeResponse?)
}
