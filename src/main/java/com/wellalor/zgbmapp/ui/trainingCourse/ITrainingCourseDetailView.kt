/*
 * Callbacks for the course detail screen, receiving the course status lookup and the collect
 * request results, each possibly null.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseCollectResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseStatusResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseDetailView:BaseView {
    fun onGetCourseStatus(model: FindCourseStatusResponse?)
    fun onCollectResult(model: CourseCollectResponse?)
}
