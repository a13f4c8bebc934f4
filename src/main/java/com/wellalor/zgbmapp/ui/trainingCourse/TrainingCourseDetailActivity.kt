/*
 * Course detail screen that shows a course document as a PDF and lets the user collect the course.
 * init reads the CourseItemData extra and requests the collect status. It then rejects non-PDF
 * types and names that would escape the app file folder. Next it shows a cached file, or downloads
 * the file through TrainingCoursePresenter before displaying it. Collect status and collect
 * results come back through the ITrainingCourseDetailView callbacks, which update the title bar's
 * right text.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.pdflib.PdfReaderFragment
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseCollectResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseItemData
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseStatusResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import java.io.File

class TrainingCourseDetailActivity:MvpActivity<TrainingCoursePresenter>(),ITrainingCourseDetailView,View.OnClickListener {
    /**
     * Private setters make these read-only outside the class; INTENT_COURSE_DATA is the extra key
     * callers must use for the CourseItemData.
     */
    companion object{
        var TAG = "DocDetail"
            private set
        var INTENT_COURSE_DATA = "IntentCourseData"
            private set
    }

    private lateinit var mData: CourseItemData

    override fun createPresenter(): TrainingCoursePresenter {
        return TrainingCoursePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_training_course_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing, so callers must always supply it.
        mData = intent?.getSerializableExtra(INTENT_COURSE_DATA) as CourseItemData
        Log.d(TAG,"---详情数据---"+ GsonUtil.toJsonString(mData))
        val titleView = findViewById<CommonPageTitle>(R.id.pageTitle)
        titleView.setTvTitle(mData.name)

        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)

        val userLoginData = BusinessConst.getUserLoginData(this)
        // Status is requested before the file-type check, so the collect label updates even when
        // the document cannot be shown.
        mPresenter.reqCourseStatus(userLoginData.code,mData.id)
        // A null or empty fileType is treated as PDF; any other value that is not pdf stops here.
        if (mData.fileType!=null && mData.fileType.length!=0 ){
            if (!mData.fileType.equals("pdf")){
                showToast("非pdf格式，无法展示")
                return
            }
        }

        val folderPath = BaseActivity.getAppFileFolderPath()
        val tPath = folderPath + mData.name + ".pdf"
        // Blocks names with separators or dot segments: a name of ../x, for example, resolves
        // outside folderPath and is refused.
        if (!isInsideFolder(folderPath, tPath)){
            showToast("文献名称无效，无法展示")
            return
        }
        if (File(tPath).exists()){
            displayPdf(tPath)
            return
        }

        val downloadUrl = mData.downloadUrl
        Log.d(TAG,"---下载地址---"+downloadUrl)
        val fileName = mData.name
        if (downloadUrl==null || downloadUrl.length==0){
            showToast("当前文献下载链接不存在")
            return
        }

        // The dialog is dismissed in onError or, on success, by displayPdf.
        showProgressDialog("下载中，请稍后")
        mPresenter.downloadPdf(0,tPath,downloadUrl,fileName,object :DownloadCallBack(){
            override fun onError(msg: String) {
                dismissProgressDialog()
                showToast("下载失败")
            }

            override fun onProgress(progress: Int) {
                Log.d(TAG,"----进度---")
            }

            override fun onCompleted() {
                displayPdf(tPath)
            }
        })
    }

    private fun isInsideFolder(folderPath: String, filePath: String): Boolean {
        val base = File(folderPath).canonicalFile.path
        // The trailing separator stops a sibling such as /files2/a.pdf from matching a base of
        // /files.
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return File(filePath).canonicalFile.path.startsWith(prefix)
    }

    private fun displayPdf(savePath:String){
        dismissProgressDialog()
        Log.d(TAG,"----savePath----"+savePath)
        val bundle = Bundle()
        bundle.putString("IntentPdfPath",savePath)
        val fragment = PdfReaderFragment()
        fragment.arguments = bundle
        // replace swaps out any earlier reader fragment in framePdf.
        supportFragmentManager.beginTransaction().replace(R.id.framePdf,fragment).commit()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.llRight -> {
                val tvRightText = findViewById<TextView>(R.id.tvRightText)
                // Only the uncollected label triggers a request; when it reads as collected,
                // clicks do nothing.
                if (tvRightText.text.equals("收藏")){
                    mPresenter.reqCollect(mData.id)
                }
            }
        }
    }

    override fun onGetCourseStatus(model: FindCourseStatusResponse?) {
        if (model?.code.equals("0")){
            model?.data?.let {
                // An isCollect of 0 shows the collect label; any other value shows the collected
                // one.
                findViewById<TextView>(R.id.tvRightText).text = if (it.isCollect.equals("0")) {
                    "收藏"
                } else {
                    "已收藏"
                }
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun onCollectResult(model: CourseCollectResponse?) {
        if (model?.code.equals("0")){
            findViewById<CommonPageTitle>(R.id.pageTitle).setRightText("已收藏")
        }else{
            showToast(model?.msg)
        }
    }
}
