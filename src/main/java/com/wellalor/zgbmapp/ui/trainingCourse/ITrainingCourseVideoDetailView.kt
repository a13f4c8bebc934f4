/*
 * View contract receiving a single video's detail lookup result, which may be null.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseVideoDetailView:BaseView {
    fun onGetVideoDetail(model: FindVideoByIdResponse?)
}
