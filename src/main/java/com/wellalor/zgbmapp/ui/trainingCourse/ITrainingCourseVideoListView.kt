/*
 * View contract for the video list screen, receiving the list response and one video's detail
 * response, each possibly null.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseVideoListView:BaseView {
    fun onGetVideoList(model: FindVideoListResponse?)
    fun onGetVideoDetail(model: FindVideoByIdResponse?)
}
