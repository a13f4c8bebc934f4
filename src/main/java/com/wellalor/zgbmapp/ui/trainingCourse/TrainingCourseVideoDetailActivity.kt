/*
 * Opens a video-detail screen that reads a release id from its intent and asks the presenter for
 * that video's details. The presenter binds this activity as its detail view, so the detail result
 * comes back to onGetVideoDetail, which shows a toast with the message when code is not "0".
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdResponse
import com.zendatro.netlib.MvpActivity

class TrainingCourseVideoDetailActivity : MvpActivity<TrainingCoursePresenter>(),ITrainingCourseVideoDetailView{

    companion object {
        /**
         * Intent extra key for the release id; the private setter keeps other classes from
         * changing it.
         */
        var INTENT_RELEASE_ID = "IntentReleaseId"
            private set
    }
    private lateinit var mReleaseId: String

    override fun createPresenter(): TrainingCoursePresenter {
        return TrainingCoursePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra gives an empty id, and the request is still sent.
        mReleaseId = intent?.extras?.getString(INTENT_RELEASE_ID)?:""
        mPresenter.getVideoDetailById(mReleaseId)
    }

    override fun onGetVideoDetail(model: FindVideoByIdResponse?) {
        // A null model also takes this branch, because its code is null.
        if (model?.code != "0"){
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_training_course_video_detail
    }

}
