/*
 * Builds the document part of the training course screen. It asks the presenter for the course
 * types. When the reply succeeds, it turns each type into one sub-tab and one
 * TrainingCourseDocListFragment page. The mode read from the arguments in init is handed unchanged
 * to every child page, so init must run before onGetCourseDocTabs. A failed reply only shows the
 * server message.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.os.Bundle
import android.support.v4.app.Fragment
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseTypeResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.TypeData
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_training_course_video_doc.*

class TrainingCourseDocFragment : MvpFragment<TrainingCoursePresenter>(), ITrainingCourseDocView
{

    companion object
    {
        // Key under which newInstance stores the list mode; TYPE_ALL and TYPE_MINE are the two
        // values that travel under it.
        var ARGUMENT_TYPE = "ArgumentType"
        var TYPE_ALL = "1"
        var TYPE_MINE = "2"
        fun newInstance(type: String): TrainingCourseDocFragment
        {
            val fragment = TrainingCourseDocFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TYPE, type)
            fragment.arguments = bundle
            return fragment

        }
    }

    private lateinit var mType: String

    override fun createPresenter(): TrainingCoursePresenter
    {
        return TrainingCoursePresenter(this)
    }

    override fun fetchData()
    {
        mPresenter.getCourseDocTabs()
    }

    override fun init(savedInstanceState: Bundle?)
    {
        // A fragment built without arguments falls back to TYPE_ALL.
        mType = arguments?.getString(ARGUMENT_TYPE) ?: TYPE_ALL
    }

    override fun getFragmentViewId(): Int
    {
        return R.layout.fragment_training_course_video_doc
    }

    override fun onGetCourseDocTabs(model: CourseTypeResponse?)
    {
        // A null model gives a null code, which does not equal "0", so it also takes the else
        // branch and shows a null message.
        if (model?.code.equals("0"))
        {
            isDataInitiated = true
            val data: ArrayList<TypeData> = model?.data ?: arrayListOf()
            val tabs = ArrayList<String>()
            val fragments = ArrayList<Fragment>()
            // one tab and one document list page per course type
            data.forEach {
                tabs.add(it.typeName)
                fragments.add(TrainingCourseDocListFragment.newInstance(it.typeId, mType))
            }
            commonSubTabGroup.setTabList(tabs)
            val adapter = CommonPagerAdapter(childFragmentManager, fragments)
            // Keeps every sub-page alive: with 3 course types the limit is 2, so all three list
            // fragments stay created while the user switches tabs.
            viewPageCourseVideo.offscreenPageLimit = tabs.size - 1
            viewPageCourseVideo.adapter = adapter
            commonSubTabGroup.setViewPager(viewPageCourseVideo)
        }
        else
        {
            showToast(model?.msg)
        }
    }
}
