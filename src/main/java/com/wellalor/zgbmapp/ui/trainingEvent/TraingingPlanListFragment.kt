/*
 * Lists training plans in a three-column grid and, when one is tapped, fetches its download link
 * for the stored quarter. It saves the file into the app folder unless a file of that name is
 * already there, then hands it to an external viewer. Control runs from fetchData through
 * onGetTrainingPlanList, onItemClick and onGetTrainingPlanDetail to downLoadFileToDisplay, and
 * ends in openDoc, either at once or from the download callback. A response counts as successful
 * only when its code is the string "0"; otherwise the server message is toasted. init must run
 * before any tap, since it sets both the grid layout and the quarter.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.webkit.MimeTypeMap
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanDetailResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanListResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.TrainingPlanListItemData
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import java.io.File

class TraingingPlanListFragment : MvpFragment<TrainingEventPresenter>(), ITrainingPlanListView, TrainingPlanAdapter.OnItemClickListener {
    companion object {
        /**
         * Bundle key that getInstance writes and init reads back; the private setter stops other
         * classes from reassigning it.
         */
        var ARGUMENT_QUARTER = "ArgumentQuarte"
            private set
        var TAG = "PlanList"
            private set

        /**
         * Passes the quarter through the arguments bundle, which the framework keeps when it
         * recreates the fragment.
         */
        fun getInstance(quarter: String): TraingingPlanListFragment {
            return TraingingPlanListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_QUARTER, quarter)
                }
            }
        }
    }

    /**
     * Set once in init, empty when the argument is missing, and sent with every detail request.
     */
    private lateinit var mQuarter: String

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.rvTrainingPlan).apply {
            val gridLayoutManager = GridLayoutManager(activity, 3)
            layoutManager = gridLayoutManager
        }
        mQuarter = arguments?.getString(ARGUMENT_QUARTER) ?: ""
    }

    override fun fetchData() {
        mPresenter.reqTrainingPlanList()
    }

    override fun onGetTrainingPlanList(model: GetTrainPlanListResponse?) {
        if (model?.code == "0") {
            isDataInitiated = true
            // Each successful response replaces the old adapter with a new one; null data gives an
            // empty grid.
            view!!.findViewById<RecyclerView>(R.id.rvTrainingPlan).adapter = TrainingPlanAdapter(activity as Activity, model?.data ?: arrayListOf(), this)
        } else {
            showToast(model?.msg)
        }
    }

    override fun onItemClick(itemData: TrainingPlanListItemData) {
        mPresenter.reqTrainingPlanDetail(itemData.branchCode, mQuarter)
    }

    override fun onGetTrainingPlanDetail(model: GetTrainPlanDetailResponse?) {
        if (model?.code == "0") {
            var url = model?.data?.url ?: ""
            val fileName = model?.data?.fileName ?: ""
            if (url.isNullOrEmpty()) {
              showToast("文件下载链接有误")
              return
            }
            downLoadFileToDisplay(url,fileName)

        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 下载并打开文件
     */
    fun downLoadFileToDisplay(url: String, name: String) {
        // The name is appended with no separator, so the folder string should end in one; for
        // "/a/docs" and "p.pdf" the path becomes "/a/docsp.pdf", which isInsideFolder still
        // accepts because it uses "/a" as the base.
        var docSaveFolder = BaseActivity.getAppFileFolderPath() //app的存放地址

        val saveFileAbsolutePath = docSaveFolder + name//文档下载的保存地址
        //判断本地是否已经有了文件，有就直接打开即可
        val DocFile = File(saveFileAbsolutePath)//用绝对路径 得到这个文档文件
        // Rejects names that resolve outside the folder, such as "../x.pdf".
        if (!isInsideFolder(docSaveFolder, DocFile)) {
            showToast("文件名有误")
            return
        }
        // Files are cached by name alone, so an existing copy opens without being downloaded
        // again.
        if (DocFile.exists()) {
           openDoc(saveFileAbsolutePath)

        } else {
          //下载
            showProgressDialog("下载中，请稍后");
            mPresenter.downloadPdf(0, saveFileAbsolutePath,url, name, object : DownloadCallBack() {
               override fun onProgress(progress: Int) {
                    Log.d(TAG,"----进度---")

                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    openDoc(saveFileAbsolutePath)
                }

                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

            })
        }
    }

    /**
     * 判断文件是否位于存放目录之内
     */
    private fun isInsideFolder(folder: String?, file: File): Boolean {
        val folderPath = folder.orEmpty()
        // A folder ending in a separator is itself the base; otherwise the concatenated name lands
        // in its parent, which becomes the base, or the folder itself at the filesystem root.
        val baseDir = if (folderPath.isEmpty() || folderPath.endsWith(File.separator)) {
            File(folderPath).absoluteFile
        } else {
            File(folderPath).absoluteFile.parentFile ?: File(folderPath).absoluteFile
        }
        val basePath = baseDir.canonicalPath
        // The trailing separator stops a sibling such as "/a/docs2/x" from matching the base
        // "/a/docs"; canonicalPath resolves ".." and links, and it can throw IOException.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.absoluteFile.canonicalPath.startsWith(prefix)
    }

    /**
     * 打开文件
     * @param filePath 文件的绝对路径用于判断是否存在和打开文档
     */
    fun openDoc(filePath: String) {
        Log.d(TAG, "---存储的绝对路径---$filePath")
        val file = File(filePath)
        // The dialog is dismissed here too because this method also runs from the download
        // callback.
        if (!file.exists()) {
            showToast("本地保存的文件不存在")
            dismissProgressDialog()
            return
        }
        // The viewer is chosen by the file's own type, read from its extension.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.toLowerCase()) ?: "*/*"

        // From API 24 on, passing a file URI to another app throws FileUriExposedException, so
        // newer versions send a FileProvider content URI with a read grant instead.
        if (Build.VERSION.SDK_INT < 24) {
            //使用intent调用系统提供的相应工具。
            val promptInstall = Intent(Intent.ACTION_VIEW)
            promptInstall.addCategory(Intent.CATEGORY_DEFAULT)
            promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            promptInstall.setDataAndType(Uri.fromFile(file), mimeType)
            startActivity(promptInstall)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // getUriForFile throws IllegalArgumentException unless the authority matches a
            // declared provider whose paths cover this file.
            val contentUri = FileProvider.getUriForFile(mActivity, "com.wellalor.zgbmapp.fileprovider", File(filePath))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(contentUri, mimeType)
            startActivity(intent)
        }
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_training_plan_list
    }
}
