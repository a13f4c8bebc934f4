/*
 * Plays one training video. init decodes the VideoDetailData JSON from the intent extra and fills
 * the title, publisher and time. It then gives the video url to an ExoMediaPlayer and starts it.
 * The player is created with the activity and destroyed in onDestroy.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.os.Bundle
import com.wellalor.videolib.player.ExoMediaPlayer
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.VideoDetailData
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_video_test.*

/**
 * 视频播放页：播放视频列表传来的视频（"IntentVideoData"，VideoDetailData 的 JSON），
 * 播放器报错时显示无法播放
 */
class VideoTestActivity : MvpActivity<TrainingCoursePresenter>() {

    companion object {
        val INTENT_VIDEO_DATA = "IntentVideoData"
    }

    private val mPlayer = ExoMediaPlayer()

    override fun createPresenter(): TrainingCoursePresenter? {
        return null
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_video_test
    }

    override fun init(savedInstanceState: Bundle?) {
        val videoData = GsonUtil.fromJson(intent?.extras?.getString(INTENT_VIDEO_DATA), VideoDetailData::class.java)
        findViewById<CommonPageTitle>(R.id.pageTitle).setTvTitle(videoData.theme)
        tvReleaseName.text = videoData.releaseName
        tvReleaseTime.text = videoData.releaseTime
        // The state reads 正在播放 from the start and changes only when the player's error callback
        // fires.
        tvVideoState.text = "正在播放"
        // The listener is set before setDataSource and start, so an error raised while opening the
        // url also updates the state text.
        mPlayer.setOnErrorEventListener { _, _ ->
            tvVideoState.text = "该视频暂时无法播放"
        }
        mPlayer.setDataSource(videoData.videoUrl)
        mPlayer.start()
    }

    override fun onDestroy() {
        // The player is destroyed before super.onDestroy(), so playback stops as the screen
        // closes.
        mPlayer.destroy()
        super.onDestroy()
    }
}
