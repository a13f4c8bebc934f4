/*
 * Marker view contract for the training course index screen, with no callbacks.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import com.zendatro.netlib.baseUI.BaseView

interface ITrainingCourseIndexView:BaseView {
}
